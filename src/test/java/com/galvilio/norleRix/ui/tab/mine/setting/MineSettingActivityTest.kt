/*
 * Covers the settings screen, reached the way a user gets there. open registers an account,
 * fetches the config and builds the main screen. It then clicks the settings icon on the fourth
 * page of the main pager and builds the settings activity from the intent that click started.
 * click finds a row of the settings list by its label, clicks it and returns the class name of the
 * screen it started. Further tests cover the account list, the region-dependent item, the
 * leaderboard switch with its backend round trip and a refused save, and logout.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.AboutActivity
import com.galvilio.norleRix.ui.HUAWEIHealthActivity
import com.galvilio.norleRix.ui.LanguageActivity
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.ui.fitbit.FitbitActivity
import com.galvilio.norleRix.ui.tab.mine.MineAdapter
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The settings screen, as the Mine tab of the main screen opens it: its list and the screens it opens, the leaderboard switch and logout. */
@RunWith(RobolectricTestRunner::class)
class MineSettingActivityTest {
    @get:Rule val alone = StandAlone()

    /** Signs in, opens the main screen and taps the Mine tab's settings icon. */
    private fun open(email: String): MineSettingActivity {
        Accounts.register(email, "secret1")
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // getItem(3) is the fourth page of the main pager; the settings icon is taken from that
        // fragment's view.
        val mine = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
        // Clears the screens the main screen started while setting up, so the next started
        // activity is the one the icon click started.
        shadowOf(main).clearNextStartedActivities()
        mine.requireView().findViewById<View>(R.id.iv_mine_setting).performClick()
        // The settings activity is built from the intent the icon click recorded, so it gets the
        // same extras as in the app.
        return Robolectric.buildActivity(MineSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Clicks the list item labelled [label] and returns the class of the screen it starts. */
    private fun MineSettingActivity.click(label: Int): String? {
        val list = findViewById<RecyclerView>(R.id.settingRcy)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.itemSettingName)?.text == getString(label) }.performClick()
        // Null when the click started nothing, which then fails the caller's equality check.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    @Config(qualifiers = "h1600dp") // the whole list laid out
    fun anItemOfTheListOpensItsScreen() {
        val screen = open("setting1@example.com")
        assertEquals(FitbitActivity::class.java.name, screen.click(R.string.fit_bit))
        assertEquals(ICADeviceGuideActivity::class.java.name, screen.click(R.string.guild_help))
        assertEquals(FeedbackNewActivity::class.java.name, screen.click(R.string.feedback))
        assertEquals(LanguageActivity::class.java.name, screen.click(R.string.language))
        assertEquals(AboutActivity::class.java.name, screen.click(R.string.setting_about_us))
        assertEquals(WebViewActivity::class.java.name, screen.click(R.string.faq))
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun theAccountListBelowOpensEachAccountScreen() {
        val screen = open("setting7@example.com")
        val list = screen.findViewById<RecyclerView>(R.id.accountRcy)
        // Only laid-out rows are collected, so the tall qualifier above matters here as well.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val opened = rows.associate { row ->
            row.performClick()
            // Each click is paired with the activity that click started, read straight after it;
            // shortClassName is relative to the package, hence the leading dots below.
            row.findViewById<TextView>(R.id.itemSettingName).text.toString() to shadowOf(screen).nextStartedActivity?.component?.shortClassName
        }
        assertEquals(mapOf(
            screen.getString(R.string.personal_information) to ".ui.userinfo.ICAUserInfoEditActivity",
            screen.getString(R.string.bind_account) to ".ui.bindaccount.bindthird.BindThirdAccountActivity",
            screen.getString(R.string.change_psw) to ".ui.modify.PswModifyActivity",
            screen.getString(R.string.delete_account) to ".ui.del.AccountDelActivity",
            screen.getString(R.string.email_edit_title) to ".ui.email.EmailModifyStep1Activity"), opened)
    }

    @Test
    fun huaweiHealthIsListedOnlyInChina() {
        val screen = open("setting5@example.com")
        // With no country stored as CN, the adapter data must hold no item whose id is 47.
        assertEquals(0, (screen.findViewById<RecyclerView>(R.id.settingRcy).adapter as MineAdapter).data.count { it.id == 47 })
        // A second account is opened after storing the country, so its list is built with CN in
        // place.
        SpHelper.putCountry("CN")
        try {
            assertEquals(HUAWEIHealthActivity::class.java.name, open("setting6@example.com").click(R.string.huawei_health_kit))
        } finally {
            // The finally block puts the country back to US even when the assertion fails, so
            // later tests start from the same region.
            SpHelper.putCountry("US")
        }
    }

    @Test
    fun theLeaderboardSwitchSendsIsJoinToTheBackend() {
        // A stored "1" shows the switch unchecked, as the next assertion expects; after the save
        // it reads "2" and checked.
        SpHelper.putString("is_join", "1")
        val screen = open("setting2@example.com")
        val switch = screen.findViewById<SwitchCompat>(R.id.sc_light_setting)
        assertEquals(false, switch.isChecked)
        switch.performClick()
        // The save runs asynchronously, and the toast is the signal that the backend answered.
        Accounts.waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_success), Accounts.lastToast())
        // Reads the user's settings back from the backend and takes app_set, to prove the value
        // reached the server and not just local storage.
        val stored = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!
        assertEquals("2", stored.single { it.name == "is_join" }.content)
        assertEquals(true, switch.isChecked)
    }

    @Test
    fun aRefusedSaveTurnsTheSwitchBack() {
        SpHelper.putString("is_join", "1")
        // Started on its own: with a main screen open, the revoked session signs the user out (events 23/25) first.
        Accounts.register("setting4@example.com", "secret1")
        val screen = Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()
        // The token is replaced after the screen is built, so the save request sent by the next
        // click carries a revoked session.
        SpHelper.putToken("revoked")
        val switch = screen.findViewById<SwitchCompat>(R.id.sc_light_setting)
        switch.performClick()
        // Right after the click the local value already reads "2", before any answer arrives.
        assertEquals("2", SpHelper.getString("is_join"))
        // The refused answer sets the stored value back to "1", and the wait ends once that
        // happens.
        Accounts.waitFor { SpHelper.getString("is_join") == "1" }
        assertEquals("1", SpHelper.getString("is_join"))
        // The switch is also turned back, to match the restored value.
        assertEquals(false, switch.isChecked)
    }

    @Test
    fun logoutStartsTheAppAgainFromTheLauncher() {
        val screen = open("setting3@example.com")
        screen.findViewById<TextView>(R.id.tv_logout).performClick()
        // Logout finishes the screen asynchronously, so the wait ends on isFinishing.
        Accounts.waitFor { screen.isFinishing }
        // The restart is started through the application, not the settings screen, so its shadow
        // is read.
        assertEquals(SplashOneActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
