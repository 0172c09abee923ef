/*
 * Seeds three jump sessions on both the backend stub and the local database, opens the main screen
 * on its Mine tab and waits for the statistics to be calculated. The tests then follow the weekly
 * report and share buttons into the screens they start. Each started activity is read from the
 * starting screen's shadow and built by [open], which also idles so the activity's loads finish
 * before the assertions.
 */
package com.galvilio.norleRix.ui.tab.mine.mine

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.statistic.StatisticChartManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.share.sharedIntent
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportHistorySelectActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Mine tab of the main screen with sessions of the last weeks: last week's report and its history, the lifetime totals shared. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineTotalsTest {
    @get:Rule val alone = StandAlone()

    /**
     * Builds, sets up and shows the activity for the started intent, then idles once so its data
     * can load.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().visible().get().also { idle(1) }

    /** Sessions 1, 8 and 15 days ago on the server and the phone; the main screen on its Mine tab, as a tap on its tab shows it. */
    private fun mineTab(email: String): Pair<MainActivity, View> {
        Accounts.register(email, "P")
        Accounts.fetchConfig()
        // Marks the chart data stale so it is calculated again from the sessions seeded below.
        StatisticManager.getInstance().markChartDirty()
        // Seconds since the epoch, the unit measured_time takes here.
        val now = (System.currentTimeMillis() / 1000).toInt()
        // Days 1, 8 and 15 put one session in each of the last three weeks. Values scale with the
        // day: the 8-day session has 40 jumps, 480 seconds and 80.0 calories.
        for (days in listOf(1, 8, 15)) {
            val skip = RoomSkip().apply {
                uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = "d$days"; skip_count = 5 * days
                elapsed_time = 60 * days; measured_time = now - days * 86400; avg_freq = 100; calories_burned = 10.0 * days
            }
            // The same session is uploaded and inserted locally with one data_id, so both stores
            // hold identical sessions.
            Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(skip)).toJson())).blockingFirst()
            Accounts.db.skipDao().insert(skip)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main)
        Accounts.tapCentre(main.findViewById(R.id.iv_main_choice_my_layout))
        // The tab's figures are read only after the chart manager has calculated and the total
        // statistic exists.
        Accounts.waitFor { idle(1); StatisticChartManager.getInstance().isCalculated && StatisticManager.getInstance().totalStatistic != null }
        // Cleared so the next started activity read by a test is the one its tap starts.
        shadowOf(main).clearNextStartedActivities()
        return main to (pager.adapter as SimpleViewPagerAdapter).getItem(3).requireView()
    }

    @Test
    fun lastWeeksReportOpensItsHistoryOfEarlierWeeks() {
        val (main, mine) = mineTab("mine.report@example.com")
        Accounts.tapScrolledTo(mine.findViewById(R.id.view_report_button_weekly))
        val report = open(ICAReportDateActivity::class.java, shadowOf(main).nextStartedActivity)
        val history = report.findViewById<View>(R.id.iv_right_second)
        // The history button shows because this is the latest week.
        assertEquals(View.VISIBLE, history.visibility)
        Accounts.tapCentre(history)
        val select = open(ICAReportHistorySelectActivity::class.java, shadowOf(report).nextStartedActivity)
        val rows = select.findViewById<RecyclerView>(R.id.rcy_report_history)
        // At least one earlier week is listed.
        assertTrue(rows.childCount > 0)
        assertTrue(Accounts.shownWhole(rows.getChildAt(0))) // the phone's screen shows the first earlier week
        assertFalse(select.findViewById<View>(R.id.tv_report_history_no_data).isShown) // no "no data" under rows
        // a week's text on its card, a row a finger can hit, that opens the week's report
        val week = Accounts.views(rows).first { it.id == R.id.tv_report_select_item && it.isShown }
        val card = week.parent as View
        // The card is the row's root and at least 48 dp high, converted to pixels with the display
        // density.
        assertTrue(card.id == R.id.rl_root && card.height >= 48 * card.resources.displayMetrics.density)
        Accounts.tapCentre(week)
        assertEquals(ICAReportDateActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLifetimeTotalsShareTheirClassicCard() {
        val (main, mine) = mineTab("mine.totals@example.com")
        // The totals list has rows before share is tapped.
        assertTrue(mine.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0)
        Accounts.tapScrolledTo(mine.findViewById(R.id.img_share))
        val share = open(ICAShareTemplateActivity::class.java, shadowOf(main).nextStartedActivity)
        // The share screen is opened with share type 6002, the type the totals card uses.
        assertEquals(6002, share.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
        idle(1)
        // After idling, the intent the share screen sends out is a SEND action.
        assertEquals(Intent.ACTION_SEND, sharedIntent(share).action)
    }
}
