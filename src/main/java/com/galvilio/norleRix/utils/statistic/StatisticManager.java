package com.galvilio.norleRix.utils.statistic;

import android.os.Handler;
import android.os.Looper;

import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.CalendarUtils;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.HandleSkipDataUnit;
import com.galvilio.norleRix.utils.course.CourseUiManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The keys under which statistics are grouped: one key per day (6163), week (6165, weeks start on
 * Sunday as in the app's week ranges), month (6166) and year (6167) of a time in seconds; 6168 is
 * the all-time total.
 *
 * The instance holds the statistics of the latest skip rows it was given (updateChartList): one
 * StatisticInfo per period key and one for all time, built from the valid rows (the same rule as
 * StatisticChartManager) with these elements: averages per session 551 frequency, 552 jumps, 553
 * seconds, 554 kcal; 555 the longest run of consecutive skip days (its first and last day);
 * records with the row's data_id, 556 most jumps without a break, 557 and 611 the longest
 * session, 610 most jumps in one session; totals 558 skip days, 559 jumps, 5510 seconds, 5511
 * kcal, 612 sessions; per skip day 5513 jumps and 5515 kcal; 5512 the longest run of days as 555.
 * The rows are turned into statistics on a worker thread; event 3333 tells the screens when the
 * new figures are in.
 */
public class StatisticManager {

    private static final StatisticManager instance = new StatisticManager();

    public static StatisticManager getInstance() {
        return instance;
    }

    private StatisticResultInfo result;
    private HashMap<String, Integer> dayValueMap = new HashMap<>();
    private boolean dirty = true;
    private volatile boolean calculating = false;
    private final AtomicInteger generation = new AtomicInteger();

    /** True until rows were given, and again after markChartDirty. */
    public boolean needsRefresh() {
        return dirty;
    }

    /** Rows changed (a record was deleted): the next rows given are calculated again. */
    public void markChartDirty() {
        dirty = true;
    }

    public boolean isCalculating() {
        return calculating;
    }

    /** The rows handed in are still being read into statistics. */
    public boolean isLoadingFromDb() {
        return calculating;
    }

    public void updateChartList(List<RoomSkip> items) {
        List<RoomSkip> rows = new ArrayList<>(items);
        dirty = false;
        calculating = true;
        int run = generation.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            StatisticResultInfo calculated = calculate(rows);
            main.post(() -> {
                if (run != generation.get()) return;
                result = calculated;
                dayValueMap = dayValues(calculated);
                calculating = false;
                EventBus.getDefault().post(new MessageEvent(3333, -1));
            });
        }).start();
    }

    /** All-time statistics, or null while there are none. */
    public StatisticInfo getTotalStatistic() {
        if (result == null || result.getMapDay().isEmpty()) return null;
        return result.getStatisticInfoTotal();
    }

    /** Statistics of one period (6163 day, 6165 week, 6166 month, 6167 year), or null. */
    public StatisticInfo getStatisticInfo(int type, String key) {
        if (result == null) return null;
        switch (type) {
            case 6163: return result.getMapDay().get(key);
            case 6165: return result.getMapWeek().get(key);
            case 6166: return result.getMapMonth().get(key);
            case 6167: return result.getMapYear().get(key);
            case 6168: return getTotalStatistic();
            default: return null;
        }
    }

    /** Statistics of the month of a calendar date (months 1 to 12), or null. */
    public StatisticInfo getMonthInfo(CalendarDay day) {
        return getStatisticInfo(6166, String.format(Locale.US, "M%04d%02d", day.getYear(), day.getMonth()));
    }

    /** Jumps per day key (as dayKeyOf gives), for the check-in calendar. */
    public HashMap<String, Integer> getDayValueMap() {
        return dayValueMap;
    }

    static HashMap<String, Integer> dayValues(StatisticResultInfo info) {
        HashMap<String, Integer> values = new HashMap<>();
        for (Map.Entry<String, StatisticInfo> day : info.getMapDay().entrySet()) {
            StatisticElementInfo jumps = day.getValue().getCalculateStatisticElementInfo(559);
            String key = day.getKey();
            CalendarDay date = CalendarDay.from(Integer.parseInt(key.substring(1, 5)),
                    Integer.parseInt(key.substring(5, 7)), Integer.parseInt(key.substring(7, 9)));
            values.put(dayKeyOf(date), jumps == null ? 0 : jumps.getValue());
        }
        return values;
    }

    static StatisticResultInfo calculate(List<RoomSkip> rows) {
        boolean playSound = CourseUiManager.getInstance().isAudioEnabled();
        List<RoomSkip> valid = new ArrayList<>();
        HashMap<String, List<RoomSkip>> periods = new HashMap<>();
        for (RoomSkip skip : rows) {
            if (!HandleSkipDataUnit.Companion.needsUpload(skip, playSound)) continue;
            valid.add(skip);
            for (int type : new int[]{6163, 6165, 6166, 6167}) {
                String key = buildPeriodKey(skip.getMeasured_time(), type);
                List<RoomSkip> list = periods.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    periods.put(key, list);
                }
                list.add(skip);
            }
        }
        StatisticResultInfo info = new StatisticResultInfo();
        info.setStatisticInfoTotal(buildInfo("T", 6168, valid));
        for (Map.Entry<String, List<RoomSkip>> period : periods.entrySet()) {
            String key = period.getKey();
            switch (key.charAt(0)) {
                case 'D': info.getMapDay().put(key, buildInfo(key, 6163, period.getValue())); break;
                case 'W': info.getMapWeek().put(key, buildInfo(key, 6165, period.getValue())); break;
                case 'M': info.getMapMonth().put(key, buildInfo(key, 6166, period.getValue())); break;
                default: info.getMapYear().put(key, buildInfo(key, 6167, period.getValue()));
            }
        }
        info.setCalculatedVersion(info.getCalculatedVersion() + 1);
        return info;
    }

    static StatisticInfo buildInfo(String key, int type, List<RoomSkip> skips) {
        StatisticInfo info = new StatisticInfo(key, type);
        int sessions = skips.size();
        int jumps = 0;
        int seconds = 0;
        int freqSum = 0;
        double kcal = 0;
        RoomSkip mostJumps = null;
        RoomSkip longest = null;
        RoomSkip mostUnbroken = null;
        int unbroken = 0;
        TreeSet<Long> days = new TreeSet<>();
        HashMap<Long, Long> dayTimes = new HashMap<>();
        for (RoomSkip skip : skips) {
            jumps += skip.getSkip_count();
            seconds += skip.getElapsed_time();
            freqSum += skip.getAvg_freq();
            kcal += skip.getCalories_burned();
            if (mostJumps == null || skip.getSkip_count() > mostJumps.getSkip_count()) mostJumps = skip;
            if (longest == null || skip.getElapsed_time() > longest.getElapsed_time()) longest = skip;
            SkipExtData ext = GsonUtil.jsonToSkipExtData(skip.getExt_data());
            if (ext != null && ext.getMost_jump() > unbroken) {
                unbroken = ext.getMost_jump();
                mostUnbroken = skip;
            }
            Calendar calendar = CalendarUtils.createCalendar(skip.getMeasured_time());
            long day = java.time.LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
            days.add(day);
            Long first = dayTimes.get(day);
            if (first == null || skip.getMeasured_time() < first) dayTimes.put(day, (long) skip.getMeasured_time());
        }
        if (sessions == 0) return info;
        put(info, 551, freqSum / sessions, 0, null);
        put(info, 552, jumps / sessions, 0, null);
        put(info, 553, seconds / sessions, 0, null);
        put(info, 554, 0, kcal / sessions, null);
        put(info, 556, unbroken, 0, mostUnbroken);
        put(info, 557, longest.getElapsed_time(), 0, longest);
        put(info, 611, longest.getElapsed_time(), 0, longest);
        put(info, 610, mostJumps.getSkip_count(), 0, mostJumps);
        put(info, 558, days.size(), 0, null);
        put(info, 559, jumps, 0, null);
        put(info, 5510, seconds, 0, null);
        put(info, 5511, 0, kcal, null);
        put(info, 612, sessions, 0, null);
        put(info, 5513, jumps / days.size(), 0, null);
        put(info, 5515, 0, kcal / days.size(), null);

        long runStart = days.first();
        long bestStart = runStart;
        long bestEnd = runStart;
        long previous = runStart;
        for (long day : days) {
            if (day != previous + 1) runStart = day;
            if (day - runStart > bestEnd - bestStart) {
                bestStart = runStart;
                bestEnd = day;
            }
            previous = day;
        }
        int run = (int) (bestEnd - bestStart) + 1;
        for (int streakType : new int[]{555, 5512}) {
            StatisticElementInfo streak = put(info, streakType, run, 0, null);
            streak.setTime_start(dayTimes.get(bestStart));
            if (bestEnd != bestStart) streak.setTime_end(dayTimes.get(bestEnd));
        }
        return info;
    }

    /** A record element (with its row) carries the row's data_id and time. */
    static StatisticElementInfo put(StatisticInfo info, int type, int value, double dValue, RoomSkip record) {
        StatisticElementInfo element = new StatisticElementInfo(type);
        element.setValue(value);
        element.setD_value(dValue);
        if (record != null) {
            element.setData_id(record.getData_id());
            element.setTime_start(record.getMeasured_time());
        }
        info.getMapElement().put(type, element);
        return element;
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

    /**
     * The key of a calendar date (months 1 to 12) in the check-in day map, year_month_day as
     * StatisticDetailHelper.parseCalendarDay reads it back.
     */
    public static String dayKeyOf(CalendarDay day) {
        return day.getYear() + "_" + day.getMonth() + "_" + day.getDay();
    }
}
