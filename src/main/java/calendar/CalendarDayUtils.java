/*
 * Compares two CalendarDay values by year, month and day; a null argument throws.
 */
package calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class CalendarDayUtils {
    public static boolean isSameDay (CalendarDay dayA, CalendarDay dayB) {
        return dayA.getYear() == dayB.getYear() && dayA.getMonth() == dayB.getMonth() && dayA.getDay() == dayB.getDay();
    }
}
