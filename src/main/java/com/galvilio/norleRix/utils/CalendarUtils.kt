package com.galvilio.norleRix.utils

import java.util.Calendar

/**
 * Calendars in the phone's time zone for the epoch times the app stores (seconds) and reads
 * (milliseconds).
 */
object CalendarUtils {
    @JvmStatic
    fun createCalendarFromMillis(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    @JvmStatic
    fun createCalendarFromSeconds(second: Long): Calendar = createCalendarFromMillis(second * 1000L)

    @JvmStatic
    fun createCalendar(second: Long): Calendar = createCalendarFromSeconds(second)

    @JvmStatic
    fun toCalendar(second: Long): Calendar = createCalendarFromSeconds(second)
}
