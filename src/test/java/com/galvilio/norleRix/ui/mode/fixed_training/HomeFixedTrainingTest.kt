package com.galvilio.norleRix.ui.mode.fixed_training

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A7.1 from the app's start: home tab -> trainings -> a server training -> its rounds and rest -> the stored training and its detail. */
@RunWith(RobolectricTestRunner::class)
class HomeFixedTrainingTest {
    private val mac = "C8:00:00:00:07:31"
    private val screens = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(screen, intent).also { screens.add(it) }.setup().get()

    /** The screen the home tab's picker opens for the tile of [mode]. */
    private fun pick(mode: Int): Intent {
        val main = open(MainActivity::class.java, null)
        val home = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val picker = home.requireView().findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).also { it.expand() }
        val label = StringResUtils.getTranslatedString(picker.stringResIds[mode] as Int)
        val grid = picker.findViewById<RecyclerView>(R.id.rv_skip_mode)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_skip_mode_name).text.toString() == label }.performClick()
        return shadowOf(main).nextStartedActivity
    }

    @After
    fun leave() = screens.reversed().forEach { it.pause().stop().destroy() }

    @Test
    fun aServerTrainingFromTheHomeTabIsStoredAndShown() {
        Ropes.connect(mac, "mode.a731@example.com", "Rope-pass731", "rope-a731")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@HomeFixedTrainingTest.mac })
        BackendServer.get().addCatalogueEntry("skip_trains", """{"mode":1,"title_key":"Pair 731","list_round":[
            {"skip_count":10,"skip_time":60,"rest_time":3},{"skip_count":10,"skip_time":60,"rest_time":0}]}""")
        Accounts.fetchConfig()

        val list = open(SkipFixedTrainingListActivity::class.java, pick(3))
        val rows = list.findViewById<RecyclerView>(R.id.rcy_fixed_training)
        fun row() = (rows.adapter as SkipFixedTrainingAdapter).data.indexOfFirst { it.title_key == "Pair 731" }
        Accounts.waitFor { row() >= 0 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 20000)
        rows.findViewHolderForAdapterPosition(row())!!.itemView.findViewById<View>(R.id.rl_main).performClick()
        val detail = open(SkipFixedTrainingDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        detail.findViewById<View>(R.id.tv_start_training).performClick()

        val start = shadowOf(detail).nextStartedActivity
        var screen: Activity = open(Class.forName(start.component!!.className) as Class<Activity>, start)
        val passed = mutableListOf(screen.javaClass.simpleName)
        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        repeat(60) {
            if (passed.last() == "DetailVideoActivity") return@repeat
            Ropes.idle(1)
            Thread.sleep(150) // the rest screen counts on its own timer thread
            shadowOf(screen).nextStartedActivityForResult?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, null) }
            val next = generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null } ?: return@repeat
            passed.add(next.component!!.shortClassName.substringAfterLast('.'))
            if (next.component!!.className == DetailVideoActivity::class.java.name) return@repeat
            screen = open(Class.forName(next.component!!.className) as Class<Activity>, next)
        }
        assertEquals(listOf("SkipModeTrainingSkipActivity", "SkipModeTrainingConnectRestActivity", "SkipModeTrainingSkipActivity", "DetailVideoActivity"), passed)
        assertEquals(20, stored().single().skip_count)
    }
}
