package com.galvilio.norleRix.ui.share.checkin

import android.view.View
import app.calendar.StepCountDecorator
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.widget.checkin.ICACheckInCalendarView
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.galvilio.norleRix.utils.statistic.StatisticManagerTest
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The check-in screen as the data tab opens it: month totals from the statistics, and a new daily goal. */
@RunWith(RobolectricTestRunner::class)
class CheckInDataTest {
    @get:Rule val alone = StandAlone()

    private val posted = mutableListOf<Int>()

    @Subscribe
    fun on(event: MessageEvent) {
        posted.add(event.code)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aNewDailyGoalIsSavedAndAnnounced() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        StatisticManagerTest.calculate(listOf(StatisticManagerTest.skip("t1", 600, 300, now)))
        val screen = Accounts.opened(ICACheckInDataActivity::class.java) { ICACheckInDataActivity.launch(it) }
        val rows = screen.findViewById<RecyclerView>(R.id.rcy_check_in)
        assertEquals(3, rows.adapter!!.itemCount)
        // this month has a session, so its totals show instead of the empty area (the last row, scrolled to)
        assertEquals(View.GONE, Accounts.row(rows, 2).findViewById<View>(R.id.area_empty).visibility)

        EventBus.getDefault().register(this)
        Accounts.tapCentre(Accounts.row(rows, 0).findViewById(R.id.tv_daily_target_number))
        val dialog = ShadowDialog.getLatestDialog()
        val sheet = Accounts.views(dialog.window!!.decorView)
        sheet.filterIsInstance<WheelView>().single().setCurrentItem(19) // 2000 jumps
        Accounts.tapCentre(sheet.single { it.id == R.id.tv_confirm && it.hasOnClickListeners() })
        EventBus.getDefault().unregister(this)

        assertEquals(2000, SpHelper.getDailyTargetSkipCount())
        assertTrue(posted.containsAll(listOf(7099, 3331))) // 7099: the main screen uploads the goal
    }

    /** On a phone the calendar's arrows show, and taps at their centres page to the last month and back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theCalendarArrowsPageTheMonths() {
        val screen = Accounts.opened(ICACheckInDataActivity::class.java) { ICACheckInDataActivity.launch(it) }
        val calendar = Accounts.views(screen.window.decorView).filterIsInstance<ICACheckInCalendarView>().single()
        assertTrue(calendar.prevButton.drawable != null && calendar.nextButton.drawable != null)
        val thisMonth = calendar.monthLabel.text.toString()
        Accounts.tapCentre(calendar.prevButton)
        assertNotEquals(thisMonth, calendar.monthLabel.text.toString())
        Accounts.tapCentre(calendar.nextButton)
        assertEquals(thisMonth, calendar.monthLabel.text.toString())
    }

    /** The count ring is drawn on the selected day alone, not on the month's other days with sessions. */
    @Test
    fun onlyTheSelectedDayCarriesItsCount() {
        val today = CalendarDay.today()
        val other = CalendarDay.from(today.year, today.month, if (today.day == 1) 2 else 1)
        val counts = StepCountDecorator().apply { setCounts(1000, hashMapOf(StatisticManager.dayKeyOf(today) to 300, StatisticManager.dayKeyOf(other) to 200)) }
        assertEquals(listOf(true, false), listOf(counts.c(today), counts.c(other)))
    }
}
