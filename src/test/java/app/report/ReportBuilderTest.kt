/*
 * Checks that the weekly report started on a New York Sunday with an extra hour still labels seven
 * different days.
 */
package app.report

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/** The weekly report's chart days. */
@RunWith(RobolectricTestRunner::class)
class ReportBuilderTest {

    @Test
    fun aWeekWhoseSundayTurnsTheClockBackStillShowsSevenDays() {
        val zone = TimeZone.getDefault()
        // The JVM default zone is set because getWeekReport receives only epoch seconds. The
        // finally block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 2 November 2025 has 25 hours in New York
            val sunday = ZonedDateTime.of(2025, 11, 2, 0, 30, 0, 0, ZoneId.of("America/New_York")).toEpochSecond().toInt()
            val days = ReportBuilder.getInstance().getWeekReport(sunday).listDuration.map { it.strText }
            // Counting distinct labels catches a repeated day. For example, 24 hours after
            // midnight on 2 November is 23:00 that same day.
            assertEquals(7, days.distinct().size)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
