package com.galvilio.norleRix.utils.statistic;

import com.galvilio.norleRix.utils.CalendarUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Locale;

/**
 * The keys under which statistics are grouped: one key per day (6163), week (6165, weeks start on
 * Sunday as in the app's week ranges), month (6166) and year (6167) of a time in seconds; 6168 is
 * the all-time total.
 */
public class StatisticManager {

    private static final StatisticManager instance = new StatisticManager();

    public static StatisticManager getInstance() {
        return instance;
    }

    public static String buildPeriodKey(long second, int type) {
        Calendar calendar = CalendarUtils.INSTANCE.createCalendar(second);
        if (type == 6165) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (type) {
            case 6163:
                return String.format(Locale.US, "D%04d%02d%02d", year, month, day);
            case 6165:
                return String.format(Locale.US, "W%04d%02d%02d", year, month, day);
            case 6166:
                return String.format(Locale.US, "M%04d%02d", year, month);
            case 6167:
                return String.format(Locale.US, "Y%04d", year);
            default:
                return "T";
        }
    }

    /** The day key (as buildPeriodKey gives for 6163) of a calendar date, months 1 to 12. */
    public static String dayKeyOf(CalendarDay day) {
        return String.format(Locale.US, "D%04d%02d%02d", day.getYear(), day.getMonth(), day.getDay());
    }
}
