package com.galvilio.norleRix.utils.statistic

import android.os.Looper
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomSkip
import com.prolificinteractive.materialcalendarview.CalendarDay
import common.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The statistics the data tab, the check-in calendar and the totals share show, from stored skip rows. */
@RunWith(RobolectricTestRunner::class)
class StatisticManagerTest {
    private val db: DataBase = AppModule().provideUserDatabase(RuntimeEnvironment.getApplication())

    @After
    fun close() = db.close()

    companion object {
        fun time(day: Int, hour: Int): Int = Calendar.getInstance().apply { clear(); set(2025, Calendar.MARCH, day, hour, 0) }.let { (it.timeInMillis / 1000).toInt() }

        fun skip(id: String, count: Int, seconds: Int, time: Int, deleted: Int = 0) = RoomSkip().apply {
            uid = "u1"; suid = "s1"; data_id = id; skip_count = count; elapsed_time = seconds; measured_time = time
            avg_freq = count * 60 / seconds; calories_burned = count / 10.0; is_deleted = deleted; mode = 1
        }

        /** Hands the rows to the manager as the data tab does and waits for the figures. */
        fun calculate(rows: List<RoomSkip>): StatisticManager {
            val manager = StatisticManager.getInstance()
            manager.updateChartList(rows)
            assertTrue(manager.isCalculating)
            repeat(100) {
                if (manager.isCalculating) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            }
            assertFalse(manager.needsRefresh())
            return manager
        }
    }

    private fun value(info: StatisticInfo?, type: Int) = info!!.getCalculateStatisticElementInfo(type)!!

    @Test
    fun totalsDayAndMonthFiguresComeFromTheValidRows() {
        db.skipDao().insert(skip("a", 300, 180, time(3, 8)))
        db.skipDao().insert(skip("b", 100, 60, time(3, 19)))
        db.skipDao().insert(skip("c", 200, 120, time(4, 9)))
        db.skipDao().insert(skip("d", 500, 300, time(7, 9)))
        db.skipDao().insert(skip("gone", 900, 300, time(5, 9), deleted = 1)) // deleted rows count nowhere
        db.skipDao().insert(skip("empty", 0, 30, time(5, 10)))              // nor rows without a jump
        val manager = calculate(db.skipDao().queryAllSkip("u1", "s1").blockingFirst())

        val total = manager.totalStatistic
        assertEquals(1100, value(total, 559).value)   // jumps
        assertEquals(660, value(total, 5510).value)   // seconds
        assertEquals(110.0, value(total, 5511).d_value, 1e-9)
        assertEquals(4, value(total, 612).value)      // sessions
        assertEquals(3, value(total, 558).value)      // skip days
        assertEquals(275, value(total, 552).value)    // jumps per session
        assertEquals("d", value(total, 610).data_id)  // most jumps in one session
        assertEquals("d", value(total, 557).data_id)  // longest session
        // the longest run of days is the 3rd and 4th
        assertEquals(2, value(total, 555).value)
        assertEquals(time(3, 8).toLong(), value(total, 555).time_start)
        assertEquals(time(4, 9).toLong(), value(total, 555).time_end)

        val march = manager.getMonthInfo(CalendarDay.from(2025, 3, 1))
        assertEquals(1100, value(march, 559).value)
        assertEquals(366, value(march, 5513).value)   // jumps per skip day
        assertNull(manager.getMonthInfo(CalendarDay.from(2025, 4, 1)))

        val day3 = manager.getStatisticInfo(6163, StatisticManager.buildPeriodKey(time(3, 8).toLong(), 6163))
        assertEquals(400, value(day3, 559).value)
        assertEquals(100, value(day3, 551).value)     // (100 + 100) / 2 jumps a minute
        assertEquals(mapOf("2025_3_3" to 400, "2025_3_4" to 200, "2025_3_7" to 500), manager.dayValueMap)
        assertEquals(CalendarDay.from(2025, 3, 3), StatisticDetailHelper.parseCalendarDay(StatisticManager.dayKeyOf(CalendarDay.from(2025, 3, 3))))

        // a delete marks the figures stale until the rows are handed in again
        manager.markChartDirty()
        assertTrue(manager.needsRefresh())
        assertNull(calculate(emptyList()).totalStatistic)
    }
}
