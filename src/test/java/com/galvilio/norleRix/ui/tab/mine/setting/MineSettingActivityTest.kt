package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.fitbit.FitbitActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A13.1: the settings screen, as the Mine tab opens it: its list, the leaderboard switch and logout. */
@RunWith(RobolectricTestRunner::class)
class MineSettingActivityTest {
    private fun open(email: String): MineSettingActivity {
        Accounts.register(email, "secret1")
        return Accounts.opened(MineSettingActivity::class.java) { MineSettingActivity.start(it, Intent(it, MineSettingActivity::class.java)) }
    }

    @Test
    fun anItemOfTheListOpensItsScreen() {
        val screen = open("setting1@example.com")
        val list = screen.findViewById<RecyclerView>(R.id.settingRcy)
        val fitbit = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.itemSettingName)?.text == screen.getString(R.string.fit_bit) }
        fitbit.performClick()
        assertEquals(FitbitActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLeaderboardSwitchSendsIsJoinToTheBackend() {
        SpHelper.putString("is_join", "1")
        val screen = open("setting2@example.com")
        val switch = screen.findViewById<SwitchCompat>(R.id.sc_light_setting)
        assertEquals(false, switch.isChecked)
        switch.performClick()
        Accounts.waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_success), Accounts.lastToast())
        val stored = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!
        assertEquals("2", stored.single { it.name == "is_join" }.content)
        assertEquals(true, switch.isChecked)
    }

    @Test
    fun aRefusedSaveTurnsTheSwitchBack() {
        SpHelper.putString("is_join", "1")
        val screen = open("setting4@example.com")
        SpHelper.putToken("revoked")
        val switch = screen.findViewById<SwitchCompat>(R.id.sc_light_setting)
        switch.performClick()
        assertEquals("2", SpHelper.getString("is_join"))
        Accounts.waitFor { SpHelper.getString("is_join") == "1" }
        assertEquals("1", SpHelper.getString("is_join"))
        assertEquals(false, switch.isChecked)
    }

    @Test
    fun logoutStartsTheAppAgainFromTheLauncher() {
        val screen = open("setting3@example.com")
        screen.findViewById<TextView>(R.id.tv_logout).performClick()
        Accounts.waitFor { screen.isFinishing }
        assertEquals(SplashOneActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
