package com.galvilio.norleRix.ui.tab.mine.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A4.3: the Mine tab of the main screen lists the account's bound ropes and opens the settings. */
@RunWith(RobolectricTestRunner::class)
class MineNewFragmentTest {

    @Test
    fun theMineTabListsTheAccountsBoundRopeAndOpensTheSettings() {
        Accounts.register("minetab@example.com", "Secret12")
        Accounts.fetchConfig()
        // The row the bind screen stores for a rope bound to the account.
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "41"; mac = "C8:00:00:00:04:03"; name = "Rope"; remark_name = "Blue rope"; type = 19 })
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val mine = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rcy_device_skip)
        Accounts.waitFor { list.childCount == 1 }
        assertEquals("Blue rope", list.getChildAt(0).findViewById<TextView>(R.id.tv_device_name).text.toString())
        shadowOf(main).clearNextStartedActivities()
        mine.requireView().findViewById<View>(R.id.iv_mine_setting).performClick()
        assertEquals(MineSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Leaving the screen stops the main screen's 15-second sync, which would run on into later tests.
        screen.pause().stop().destroy()
    }
}
