/*
 * Builds week and month exercise reports from the period summaries cached in
 * StatisticChartManager: totals, differences from the previous period, per-day or per-week chart
 * entries with relative bar heights, and, for months, medals and course statistics. getReport
 * dispatches on the date type. 33333 selects the week path and any other value the month path, and
 * getLastWeekReport and getLastMonthReport first work out the previous period's start. The other
 * methods turn a finished result into text, labels, colors and scores, chosen by date type and by
 * a value type of 0 (duration), 1 (skip count) or 2 (fat burn). One shared instance holds three
 * colors read at construction and a color map filled on first lookup.
 */
package app.report;

import android.text.TextUtils;

import app.statistic.StatisticChartManager;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.course.CourseClassInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.CalendarUtils;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.course.CourseResourceManager;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.madel.MedalManager;
import com.galvilio.norleRix.utils.report.ICAReportChartInfo;
import com.galvilio.norleRix.utils.report.ICAReportCourseItemInfo;
import com.galvilio.norleRix.utils.report.ICAReportCourseResult;
import com.galvilio.norleRix.utils.report.ICAReportMedalInfo;
import com.galvilio.norleRix.utils.report.ICAReportResult;
import com.galvilio.norleRix.utils.statistic.StatisticManager;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportBuilder {
    /**
     * Shared instance, created by the first getInstance call and reused by every later call.
     */
    public static ReportBuilder instance;
    /**
     * Source of every cached week and month map and chart list that the report and detail methods
     * read.
     */
    public final StatisticChartManager statisticCache = StatisticChartManager.getInstance();
    /**
     * Maps a course class name key to a color resource id. It stays empty until initColorMap runs
     * on the first getColorByName call.
     */
    public final HashMap<String, Integer> colorResourceMap = new HashMap<>();
    public final int colorPrimary;
    public final int colorSecondary;
    public final int colorTertiary;

    public static ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorSecondary() {
        return colorSecondary;
    }

    public int getColorTertiary() {
        return colorTertiary;
    }

    /**
     * Steps back one day (86400 seconds) from the start of the current month, which lands on the
     * last day of the previous month, then takes that month's start. For example, any time in
     * March gives the start of February 1.
     */
    public int getLastMonthStart() {
        return getMonthStart(getMonthStart(TimeConverter.INSTANCE.currentTimestamp()) - 86400L);
    }

    /**
     * Same approach as getLastMonthStart: one day before this week's start falls in the previous
     * week, whose start is returned.
     */
    public int getLastWeekStart() {
        return getWeekStart(getWeekStart(TimeConverter.INSTANCE.currentTimestamp()) - 86400);
    }

    /**
     * Field 5 is Calendar.DAY_OF_MONTH, so the day moves to the 1st and the time of day is kept
     * from the calendar CalendarUtils builds. The result is epoch seconds narrowed to int.
     */
    public int getMonthStart(long time) {
        Calendar calendar = CalendarUtils.createCalendar(time);
        calendar.set(5, 1);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    /**
     * Field 7 is Calendar.DAY_OF_WEEK. Setting it to 1 (Calendar.SUNDAY) moves to that weekday
     * within the calendar's current week, and the result is epoch seconds as int.
     */
    public int getWeekStart(long time) {
        Calendar calendar = CalendarUtils.createCalendar(time);
        calendar.set(7, 1);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    /**
     * Week report: this week's totals from the cached week map, their difference from the week
     * before, and seven daily chart entries. Medals and course statistics are not filled here,
     * unlike in getMonthReport.
     */
    public ICAReportResult getWeekReport(int time) {
        int weekStart = this.getWeekStart(time);
        StatisticChartInfo current = (StatisticChartInfo) this.statisticCache.getWeekMap().get(
                StatisticManager.buildPeriodKey(weekStart, 6165));
        // Seven calendar days back is in the week just before.
        Calendar previousWeek = CalendarUtils.createCalendarFromSeconds(weekStart);
        previousWeek.add(Calendar.DAY_OF_MONTH, -7);
        StatisticChartInfo previous = (StatisticChartInfo) this.statisticCache.getWeekMap().get(
                StatisticManager.buildPeriodKey(previousWeek.getTimeInMillis() / 1000L, 6165));
        // A week with no cached summary counts as empty, so the totals and differences become zero
        // or the negated totals of the other week instead of failing.
        if (current == null) {
            current = new StatisticChartInfo();
        }
        if (previous == null) {
            previous = new StatisticChartInfo();
        }

        ICAReportResult result = new ICAReportResult();
        result.setTime(weekStart);
        result.setDateType(33333);
        result.setDuration(current.getTotalDuration());
        result.setSkipCount(current.getTotalSkipCount());
        result.setFatBurn(current.getTotalFatBurn());
        // Differences are current minus previous. For example, 1200 seconds this week against 1500
        // last week gives -300, which isComparedNonNegative reports as false.
        result.setComparedDuration(current.getTotalDuration() - previous.getTotalDuration());
        result.setComparedSkipCount(current.getTotalSkipCount() - previous.getTotalSkipCount());
        result.setComparedFatBurn(current.getTotalFatBurn() - previous.getTotalFatBurn());
        List<Integer> dayStarts = new ArrayList<>();

        // Seven day starts, each one calendar day after the one before, from weekStart.
        Calendar dayCalendar = CalendarUtils.createCalendarFromSeconds(weekStart);
        for (int day = 0; day < 7; day++) {
            dayStarts.add(Integer.valueOf((int) (dayCalendar.getTimeInMillis() / 1000L)));
            dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Groups this week's records by their 6163 key. The map size counts the distinct keys, and
        // that count becomes the number of active days.
        HashMap dayMap = this.groupSkipByTime(current.getListSkip(), 6163);
        result.setSkipDays(dayMap.size());

        // Adds one entry per day in week order, even for days without records, so each chart list
        // always has exactly seven entries whose labels come from formatMonthDay.
        for (Integer dayStart : dayStarts) {
            StatisticChartInfo dayInfo = (StatisticChartInfo) dayMap.get(StatisticManager.buildPeriodKey(dayStart.intValue(), 6163));
            if (dayInfo == null) {
                dayInfo = new StatisticChartInfo();
            }

            String label = this.getDateLabel(33333, dayStart, 0, 0);
            result.getListDuration().add(new ICAReportChartInfo(33333, label, dayInfo.getTotalDuration()));
            result.getListSkipCount().add(new ICAReportChartInfo(33333, label, dayInfo.getTotalSkipCount()));
            result.getListFatBurn().add(new ICAReportChartInfo(33333, label, dayInfo.getTotalFatBurn()));
        }

        // Bar heights are scaled separately for each metric, so each list's own largest day gets
        // 1.0.
        this.computePercent(result.getListDuration());
        this.computePercent(result.getListSkipCount());
        this.computePercent(result.getListFatBurn());
        return result;
    }

    /**
     * Fills the map only while it is empty, so repeated calls cost one size check. The keys are
     * the class name keys that getColorByName looks up.
     */
    public final void initColorMap() {
        if (this.colorResourceMap.size() == 0) {
            this.colorResourceMap.put("course_class_name_warm_up_stretch", 2131099924);
            this.colorResourceMap.put("course_class_name_vitality_jump", 2131099925);
            this.colorResourceMap.put("course_class_name_less_fat_jump", 2131099926);
            this.colorResourceMap.put("course_class_name_aerobic_jump", 2131099927);
            this.colorResourceMap.put("course_class_name_exam_jump", 2131099928);
            this.colorResourceMap.put("course_class_name_speed_jump", 2131099929);
            this.colorResourceMap.put("course_class_name_cardiopulmonary_jump", 2131099930);
            this.colorResourceMap.put("course_class_name_music_jump", 2131099931);
        }
    }

    /**
     * Summarises course records into result: total duration, fat burn and session count, the
     * classes sorted by their sort value, and the classes and courses tied for the most sessions.
     * If no record qualifies, result's course result is set to null.
     */
    public final void fillCourseResult(ICAReportResult result, List skipList) {
        HashMap<Integer, ICAReportCourseItemInfo> classMap = new HashMap<>();
        HashMap<Integer, ICAReportCourseItemInfo> courseMap = new HashMap<>();
        ICAReportCourseItemInfo courseMax = null;
        ICAReportCourseResult courseResult = null;

        // Only course-mode records (mode 4) count towards the course summary
        for (RoomSkip skip : (List<RoomSkip>) skipList) {
            if (skip.getMode() != 4) {
                continue;
            }
            // Records whose ext data has no course data, or whose class id CourseResourceManager
            // cannot resolve, are skipped entirely and add nothing to the totals.
            SkipExtData extData = GsonUtil.jsonToSkipExtData(skip.getExt_data());
            if (extData != null && extData.getCourse_data() != null) {
                CourseInfo courseInfo = extData.getCourse_data();
                CourseClassInfo classInfo = CourseResourceManager.getInstance().getSkipClass(courseInfo.getClass_id());
                if (classInfo == null) {
                    continue;
                }
                // The course result is created lazily, so it stays null when no record qualifies.
                // Callers can tell from that null that there is no course data.
                if (courseResult == null) {
                    courseResult = new ICAReportCourseResult();
                }
                courseResult.setDuration(courseResult.getDuration() + skip.getElapsed_time());
                courseResult.setFatBurn(courseResult.getFatBurn() + skip.getCalories_burned());
                courseResult.setTimes(courseResult.getTimes() + 1);
                // Each class and each course gets its item when it is first seen, and every later
                // record only raises its count. A course item keeps the measured time of its first
                // record and the sort value of its class.
                if (!classMap.containsKey(courseInfo.getClass_id())) {
                    classMap.put(courseInfo.getClass_id(), new ICAReportCourseItemInfo(classInfo));
                }

                ICAReportCourseItemInfo classItem = classMap.get(courseInfo.getClass_id());
                if (classItem != null) {
                    classItem.setTimes(classItem.getTimes() + 1);
                }

                if (!courseMap.containsKey(courseInfo.getId())) {
                    courseMap.put(courseInfo.getId(),
                            new ICAReportCourseItemInfo(courseInfo, skip.getMeasured_time(), classInfo.getSort()));
                }

                ICAReportCourseItemInfo courseItem = courseMap.get(courseInfo.getId());
                if (courseItem != null) {
                    courseItem.setTimes(courseItem.getTimes() + 1);
                    // The class code key is written again on every record, so the value from the
                    // course's last record is the one kept.
                    courseItem.setClass_code_key(classInfo.getCode_key());
                }
            }
        }

        if (courseResult != null) {
            List<ICAReportCourseItemInfo> classList = new ArrayList<>();
            List<ICAReportCourseItemInfo> courseList = new ArrayList<>();

            for (Integer classId : classMap.keySet()) {
                if (classMap.get(classId) != null) {
                    classList.add(classMap.get(classId));
                }
            }

            for (Integer courseId : courseMap.keySet()) {
                if (courseMap.get(courseId) != null) {
                    courseList.add(courseMap.get(courseId));
                }
            }

            // Classes are ordered ascending by their own sort value, and that order also decides
            // which class wins a tie in the search below.
            Collections.sort(classList, (first, second) -> first.getSort() - second.getSort());
            // Courses are ordered by their class's sort value first, and by their own sort value
            // only within the same class.
            Collections.sort(courseList, (first, second) -> {
                int firstSort;
                int secondSort;
                if (first.getClass_sort() != second.getClass_sort()) {
                    firstSort = first.getClass_sort();
                    secondSort = second.getClass_sort();
                } else {
                    firstSort = first.getSort();
                    secondSort = second.getSort();
                }

                return firstSort - secondSort;
            });
            List<ICAReportCourseItemInfo> classMaxTimes = new ArrayList<>();
            List<ICAReportCourseItemInfo> courseMaxTimes = new ArrayList<>();
            ICAReportCourseItemInfo classMax = null;

            // Finds the first item with the highest count, since the check uses <= and a later
            // equal count does not replace it. The loop below then collects every item with that
            // same count, in sorted order.
            for (ICAReportCourseItemInfo item : classList) {
                if (classMax != null && item.getTimes() <= classMax.getTimes()) {
                    continue;
                }
                classMax = item;
            }

            // Ties are all kept. For example, class counts of 3, 5 and 5 put both classes with 5
            // into the max list.
            if (classMax != null) {
                for (ICAReportCourseItemInfo item : classList) {
                    if (classMax.getTimes() == item.getTimes()) {
                        classMaxTimes.add(item);
                    }
                }
            }

            for (ICAReportCourseItemInfo item : courseList) {
                if (courseMax != null && item.getTimes() <= courseMax.getTimes()) {
                    continue;
                }
                courseMax = item;
            }

            if (courseMax != null) {
                for (ICAReportCourseItemInfo item : courseList) {
                    if (courseMax.getTimes() == item.getTimes()) {
                        courseMaxTimes.add(item);
                    }
                }
            }

            // The lists are cleared before filling so the result holds only this run's items,
            // however it was created.
            courseResult.getListCourseClass().clear();
            courseResult.getListCourseClass().addAll(classList);
            courseResult.getListClassMaxTimes().clear();
            courseResult.getListClassMaxTimes().addAll(classMaxTimes);
            courseResult.getListCourseMaxTimes().clear();
            courseResult.getListCourseMaxTimes().addAll(courseMaxTimes);
        }

        result.setReportCourseResult(courseResult);
    }

    /**
     * Collects the medals earned in the same 6166 period as result's time and stores them newest
     * first, replacing the list that was there. A null result or an empty period key leaves
     * everything unchanged.
     */
    public final void fillMedalGot(ICAReportResult result) {
        if (result != null) {
            String monthKey = StatisticManager.buildPeriodKey(result.getTime(), 6166);
            if (!TextUtils.isEmpty(monthKey)) {
                List<ICAReportMedalInfo> medalList = new ArrayList<>();
                for (RoomMetal medal : MedalManager.getInstance().getListTotal()) {
                    // Medals without detail info have no earned time, so they are skipped.
                    if (medal.getMedalDetailInfo() == null
                            || !monthKey.equals(StatisticManager.buildPeriodKey(medal.getMedalDetailInfo().getTime_got_medal(), 6166))) {
                        continue;
                    }
                    medalList.add(new ICAReportMedalInfo(medal, medal.getMedalDetailInfo().getTime_got_medal()));
                }
                // Sorts by descending earned time, so the most recent medal comes first.
                Collections.sort(medalList, (first, second) -> second.getTime() - first.getTime());
                result.getListMedalGot().clear();
                result.getListMedalGot().addAll(medalList);
            }
        }
    }

    /**
     * Formats the week containing time as a "start-end" month-day range. A start or end outside
     * the given year and month is clamped to that month's first or last day.
     */
    public final String formatWeekRange(int year, int month, long time, String language) {
        Calendar calendar = CalendarUtils.createCalendar(time);
        // Fields 7, 1, 2 and 5 are DAY_OF_WEEK, YEAR, MONTH and DAY_OF_MONTH. This moves to day 1
        // of the week, and setting day 7 later moves to its last day.
        calendar.set(7, 1);
        Calendar startCalendar = CalendarUtils.createCalendarFromMillis(calendar.getTimeInMillis());
        // Clamp the week's start and end to the given month
        if (startCalendar.get(1) != year || startCalendar.get(2) != month) {
            startCalendar.set(1, year);
            startCalendar.set(2, month);
            startCalendar.set(5, 1);
        }

        calendar.set(7, 7);
        Calendar endCalendar = CalendarUtils.createCalendarFromMillis(calendar.getTimeInMillis());
        if (endCalendar.get(1) != year || endCalendar.get(2) != month) {
            endCalendar.set(1, year);
            endCalendar.set(2, month);
            // getActualMaximum(5) is the length of the month just set, for example 30 for April,
            // so the end becomes that month's last day.
            endCalendar.set(5, endCalendar.getActualMaximum(5));
        }

        int startTime = (int) (startCalendar.getTimeInMillis() / 1000L);
        int endTime = (int) (endCalendar.getTimeInMillis() / 1000L);
        // After clamping, the start and end can be the same day, for example a week whose only day
        // in the month is the 1st. Then a single date is printed instead of a range.
        if (startTime != endTime) {
            TimeConverter converter = TimeConverter.INSTANCE;
            return converter.formatMonthDay(startTime, language) + '-' + converter.formatMonthDay(endTime, language);
        }
        return TimeConverter.INSTANCE.formatMonthDay(startTime, language);
    }

    // Positive values are scaled between 0.2 and 1.0 by their place between the smallest and largest value
    public void computePercent(List<ICAReportChartInfo> chartList) {
        // For example, values 0, 10, 20 and 30 give min 10 and max 30. 10 maps to 0.2, 20 to
        // 10/20*0.8+0.2 = 0.6, 30 to 1.0 and 0 to 0. A list whose only positive value is 5 gives
        // that entry 1.0.
        if (chartList != null && chartList.size() > 0) {
            double max = 0.0;
            double min = 0.0;

            for (ICAReportChartInfo info : chartList) {
                if (info.getValue() > 0.0) {
                    double value = info.getValue();
                    if (value > max) {
                        max = value;
                    }

                    // min starts at 0.0 as a "not yet set" marker, so the first positive value
                    // always becomes min.
                    if (value < min || min == 0.0) {
                        min = value;
                    }
                }
            }

            for (ICAReportChartInfo info : chartList) {
                double value = info.getValue();
                if (value <= 0.0) {
                    info.setPercent(0.0);
                } else if (value == max) {
                    info.setPercent(1.0);
                } else if (min > 0.0 && min <= value && value < max) {
                    info.setPercent((value - min) / (max - min) * 0.8 + 0.2);
                }
            }
        }
    }

    /**
     * Looks up a color resource by class name key and resolves it through ColorUtils. An empty or
     * unknown name gets the same resource id as the warm-up stretch entry.
     */
    public int getColorByName(String name) {
        this.initColorMap();
        Integer colorRes;
        int colorId;
        if (!TextUtils.isEmpty(name) && this.colorResourceMap.containsKey(name)
                && (colorRes = this.colorResourceMap.get(name)) != null) {
            colorId = colorRes;
        } else {
            colorId = 2131099924;
        }
        return ColorUtils.getColor(colorId);
    }

    /**
     * Month report for the month before the current one, marked as last.
     */
    public ICAReportResult getLastMonthReport() {
        ICAReportResult result = this.getMonthReport(this.getLastMonthStart());
        result.setLast(true);
        return result;
    }

    /**
     * Week report for the week before the current one, marked as last.
     */
    public ICAReportResult getLastWeekReport() {
        ICAReportResult result = this.getWeekReport(this.getLastWeekStart());
        result.setLast(true);
        return result;
    }

    /**
     * Picks one of two string resources by whether the date type is 33333. The other label methods
     * below follow the same rule.
     */
    public String getTotalTitle(int dateType) {
        return StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? 2131953143 : 2131953132);
    }

    public String getAverageTitle(int dateType) {
        return StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? 2131953142 : 2131953131);
    }

    /**
     * Week type labels a single day, so year and month are ignored. Any other type labels a week
     * clamped to the given year and month, which is why getMonthReport passes them.
     */
    public String getDateLabel(int dateType, int time, int year, int month) {
        if (dateType == 33333) {
            return TimeConverter.INSTANCE.formatMonthDay(time, SpHelper.INSTANCE.getLanguage());
        }
        return formatWeekRange(year, month, time, SpHelper.INSTANCE.getLanguage());
    }

    /**
     * Header text for a whole report: a date range for the 33333 type and a month-year for any
     * other type.
     */
    public String getDateText(int dateType, int time) {
        if (dateType == 33333) {
            return TimeConverter.INSTANCE.formatWeekRangeDates(time, SpHelper.INSTANCE.getLanguage());
        }
        return TimeConverter.INSTANCE.formatMonthYear(time, SpHelper.INSTANCE.getLanguage());
    }

    /**
     * Tells whether the chosen metric is above zero. A null result or an unknown value type counts
     * as having a value.
     */
    public boolean hasValue(ICAReportResult result, int valueType) {
        if (result == null) {
            return true;
        }
        if (valueType != 0) {
            if (valueType != 1) {
                if (valueType != 2) {
                    return true;
                }
                return result.getFatBurn() > 0.0;
            }
            return result.getSkipCount() > 0;
        }
        return result.getDuration() > 0;
    }

    /**
     * Tells whether the chosen difference from the previous period is zero or more. A null result
     * or an unknown value type gives true.
     */
    public boolean isComparedNonNegative(ICAReportResult result, int valueType) {
        if (result == null) {
            return true;
        }
        if (valueType != 0) {
            if (valueType != 1) {
                if (valueType != 2) {
                    return true;
                }
                return result.getComparedFatBurn() >= 0.0;
            }
            return result.getComparedSkipCount() >= 0;
        }
        return result.getComparedDuration() >= 0;
    }

    /**
     * Maps a week's skip count to a fixed score from 55 to 98 by the highest threshold reached.
     * For example, 4500 reaches 4000 and scores 80, and anything below 2000 scores 55.
     */
    public int getWeekScore(int skipCount) {
        if (skipCount >= 20000) {
            return 98;
        }
        if (skipCount >= 10000) {
            return 95;
        }
        if (skipCount >= 8000) {
            return 90;
        }
        if (skipCount >= 5000) {
            return 85;
        }
        if (skipCount >= 4000) {
            return 80;
        }
        if (skipCount >= 3500) {
            return 75;
        }
        if (skipCount >= 3000) {
            return 70;
        }
        if (skipCount >= 2500) {
            return 65;
        }
        if (skipCount >= 2000) {
            return 60;
        }
        return 55;
    }

    /**
     * Same scheme as getWeekScore with monthly thresholds. For example, 15000 reaches 14000 and
     * scores 75.
     */
    public int getMonthScore(int skipCount) {
        if (skipCount >= 80000) {
            return 98;
        }
        if (skipCount >= 40000) {
            return 95;
        }
        if (skipCount >= 32000) {
            return 90;
        }
        if (skipCount >= 20000) {
            return 85;
        }
        if (skipCount >= 16000) {
            return 80;
        }
        if (skipCount >= 14000) {
            return 75;
        }
        if (skipCount >= 12000) {
            return 70;
        }
        if (skipCount >= 10000) {
            return 65;
        }
        if (skipCount >= 8000) {
            return 60;
        }
        return 55;
    }

    /**
     * Text for the size of the difference only. Math.abs drops the sign, so the direction has to
     * come from isComparedNonNegative. Duration is shown through toMinutesRoundUp, and fat burn is
     * formatted with CalcUtil to one decimal place.
     */
    public String getComparedValueText(ICAReportResult result, int valueType) {
        if (result == null) {
            return "";
        }
        if (valueType != 0) {
            if (valueType != 1) {
                if (valueType != 2) {
                    return "";
                }
                double comparedFatBurn = Math.abs(result.getComparedFatBurn());
                return CalcUtil.INSTANCE.formatOrZero(comparedFatBurn, 1);
            }
            return String.valueOf(Math.abs(result.getComparedSkipCount()));
        }
        return String.valueOf(StatisticChartManager.toMinutesRoundUp(Math.abs(result.getComparedDuration())));
    }

    /**
     * Text for the chosen total. Value types and formatting match getComparedValueText, without
     * the absolute value.
     */
    public String getValueText(ICAReportResult result, int valueType) {
        if (result == null) {
            return "";
        }
        if (valueType != 0) {
            if (valueType != 1) {
                if (valueType != 2) {
                    return "";
                }
                return CalcUtil.INSTANCE.formatOrZero(result.getFatBurn(), 1);
            }
            return String.valueOf(result.getSkipCount());
        }
        return String.valueOf(StatisticChartManager.toMinutesRoundUp(result.getDuration()));
    }

    public String getCompareLabel(boolean isBetter, int dateType) {
        if (dateType == 33333) {
            return StringResUtils.INSTANCE.getTranslatedString(isBetter ? 2131953144 : 2131953145);
        }
        return StringResUtils.INSTANCE.getTranslatedString(isBetter ? 2131953133 : 2131953134);
    }

    public String getDurationLabel(int dateType) {
        return StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? 2131953146 : 2131953135);
    }

    public String getSkipLabel(int dateType) {
        return StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? 2131953147 : 2131953136);
    }

    public String getFatBurnLabel(int dateType) {
        return StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? 2131953148 : 2131953137);
    }

    /**
     * Returns a new list with the chosen metric's chart entries, so changing the list does not
     * change result. The entries themselves are shared, and a null result or an unknown type gives
     * an empty list.
     */
    public List<ICAReportChartInfo> getChartList(ICAReportResult result, int valueType) {
        if (result == null) {
            return new ArrayList<>();
        }
        List<ICAReportChartInfo> chartList = new ArrayList<>();
        if (valueType != 0) {
            if (valueType != 1) {
                if (valueType == 2 && result.getListFatBurn() != null) {
                    chartList.addAll(result.getListFatBurn());
                }
            } else if (result.getListSkipCount() != null) {
                chartList.addAll(result.getListSkipCount());
            }
        } else if (result.getListDuration() != null) {
            chartList.addAll(result.getListDuration());
        }

        return chartList;
    }

    /**
     * Hands each record to StatisticChartManager.addSkipToMap under keyType. Callers then look the
     * entries up by buildPeriodKey with the same key type.
     */
    public HashMap groupSkipByTime(List<RoomSkip> skipList, int keyType) {
        HashMap map = new HashMap<>();

        for (RoomSkip skip : skipList) {
            StatisticChartManager.addSkipToMap(map, keyType, skip);
        }

        return map;
    }

    public int getScore(int dateType, int skipCount) {
        int score;
        if (dateType == 33333) {
            score = getWeekScore(skipCount);
        } else {
            score = getMonthScore(skipCount);
        }

        return score;
    }

    /**
     * Month report: totals and differences against the previous month, one chart entry per week
     * that starts or continues in the month, and also the month's medals and course statistics.
     */
    public ICAReportResult getMonthReport(int time) {
        int monthStart = this.getMonthStart(time);
        // Going back 604800 seconds (seven days) from the 1st always lands in the previous month,
        // whose start is then taken.
        int previousMonthStart = this.getMonthStart(monthStart - 604800);
        HashMap monthMap = this.statisticCache.getMonthMap();
        long monthStartTime = monthStart;
        StatisticChartInfo current = (StatisticChartInfo) monthMap.get(
                StatisticManager.buildPeriodKey(monthStartTime, 6166));
        StatisticChartInfo previous = (StatisticChartInfo) this.statisticCache.getMonthMap().get(
                StatisticManager.buildPeriodKey(previousMonthStart, 6166));
        if (current == null) {
            current = new StatisticChartInfo();
        }
        if (previous == null) {
            previous = new StatisticChartInfo();
        }

        ICAReportResult result = new ICAReportResult();
        result.setTime(monthStart);
        result.setDateType(66666);
        result.setDuration(current.getTotalDuration());
        result.setSkipCount(current.getTotalSkipCount());
        result.setFatBurn(current.getTotalFatBurn());
        result.setComparedDuration(current.getTotalDuration() - previous.getTotalDuration());
        result.setComparedSkipCount(current.getTotalSkipCount() - previous.getTotalSkipCount());
        result.setComparedFatBurn(current.getTotalFatBurn() - previous.getTotalFatBurn());
        List<Integer> weekStarts = new ArrayList<>();
        String monthKey = StatisticManager.buildPeriodKey(monthStartTime, 6166);
        String lastWeekKey = "";

        // Collects the first day of each week that falls inside this month
        for (int day = 0; day < 32; day++) {
            // Steps forward one 86400-second day at a time and stops at the first day whose 6166
            // key differs from the month's. The 32-step cap covers every month length.
            int dayStart = 86400 * day + monthStart;
            long dayStartTime = dayStart;
            if (!monthKey.equals(StatisticManager.buildPeriodKey(dayStartTime, 6166))) {
                break;
            }

            String weekKey = StatisticManager.buildPeriodKey(dayStartTime, 6165);
            // A week start is recorded on the month's first day and on each day whose 6165 key
            // differs from the day before. A partial first week is therefore keyed by the 1st, not
            // by its real start.
            if (TextUtils.isEmpty(lastWeekKey) || !lastWeekKey.equals(weekKey)) {
                weekStarts.add(Integer.valueOf(dayStart));
            }
            lastWeekKey = weekKey;
        }

        // Days and weeks are grouped from the same records. The day map only supplies the count of
        // active days, and the week map feeds the chart.
        HashMap dayMap = this.groupSkipByTime(current.getListSkip(), 6163);
        HashMap weekMap = this.groupSkipByTime(current.getListSkip(), 6165);
        result.setSkipDays(dayMap.size());
        // Fields 1 and 2 are YEAR and MONTH. They let formatWeekRange clamp each week label to
        // this month.
        Calendar calendar = CalendarUtils.createCalendarFromSeconds(monthStart);
        int year = calendar.get(1);
        int month = calendar.get(2);

        for (Integer weekStart : weekStarts) {
            StatisticChartInfo weekInfo = (StatisticChartInfo) weekMap.get(StatisticManager.buildPeriodKey(weekStart.intValue(), 6165));
            if (weekInfo == null) {
                weekInfo = new StatisticChartInfo();
            }

            String label = this.getDateLabel(66666, weekStart, year, month);
            result.getListDuration().add(new ICAReportChartInfo(66666, label, weekInfo.getTotalDuration()));
            result.getListSkipCount().add(new ICAReportChartInfo(66666, label, weekInfo.getTotalSkipCount()));
            result.getListFatBurn().add(new ICAReportChartInfo(66666, label, weekInfo.getTotalFatBurn()));
        }

        this.computePercent(result.getListDuration());
        this.computePercent(result.getListSkipCount());
        this.computePercent(result.getListFatBurn());
        // Medals and courses are filled only after the totals, because fillMedalGot reads the time
        // set above.
        this.fillMedalGot(result);
        this.fillCourseResult(result, current.getListSkip());
        return result;
    }

    /**
     * Any date type other than 33333 produces a month report.
     */
    public ICAReportResult getReport(int time, int dateType) {
        ICAReportResult result;
        if (dateType == 33333) {
            result = this.getWeekReport(time);
        } else {
            result = this.getMonthReport(time);
        }

        return result;
    }

    /**
     * Builds the history list of past weeks or months, newest first. A header item of type 3001
     * starts each new group, and a row item of type 3002 follows for each period. The period still
     * in progress is left out.
     */
    public List<DetailAdapterInfo> buildDetailList(int dateType) {
        List<DetailAdapterInfo> detailList = new ArrayList<>();
        List<StatisticChartInfo> chartList = new ArrayList<>();
        boolean isWeek = dateType == 33333;

        if (isWeek) {
            if (this.statisticCache.getWeekCharts() != null && this.statisticCache.getWeekCharts().size() > 0) {
                chartList.addAll(this.statisticCache.getWeekCharts());
            }
        } else if (this.statisticCache.getMonthCharts() != null && this.statisticCache.getMonthCharts().size() > 0) {
            chartList.addAll(this.statisticCache.getMonthCharts());
        }

        // The descending sort keeps periods of the same group next to each other, so a header is
        // added only where the group key changes.
        Collections.sort(chartList, (first, second) -> second.getTime() - first.getTime());
        String currentKey = StatisticManager.buildPeriodKey(System.currentTimeMillis() / 1000L, isWeek ? 6165 : 6166);
        String lastGroupKey = "";

        for (StatisticChartInfo info : chartList) {
            long time = info.getTime();
            long periodStart = isWeek ? this.getWeekStart(time) : this.getMonthStart(time);
            // Weeks are grouped by their 6166 key and months by their 6167 key. The 6165 and 6166
            // keys identify the period itself.
            String groupKey = StatisticManager.buildPeriodKey(periodStart, isWeek ? 6166 : 6167);
            String periodKey = StatisticManager.buildPeriodKey(periodStart, isWeek ? 6165 : 6166);
            // The period still in progress is left out
            if (!TextUtils.isEmpty(currentKey) && currentKey.equals(periodKey)) {
                continue;
            }

            if (TextUtils.isEmpty(lastGroupKey) || !lastGroupKey.equals(groupKey)) {
                if (detailList.size() > 0) {
                    // The item before a new header gets its line hidden, which marks the end of
                    // the previous group.
                    detailList.get(detailList.size() - 1).setGoneLine(true);
                }

                if (isWeek) {
                    // The same info object backs the header and the row added right after it.
                    // Normalising its time to the week start here therefore changes both, but only
                    // for the first period of each group.
                    info.setTime(this.getWeekStart(info.getTime()));
                }

                detailList.add(new DetailAdapterInfo(info, 3001));
            }

            detailList.add(new DetailAdapterInfo(info, 3002));
            lastGroupKey = groupKey;
        }

        return detailList;
    }

    /**
     * The three colors are resolved once here and then only read through their getters.
     */
    public ReportBuilder() {
        this.colorPrimary = ColorUtils.getColor(2131099935);
        this.colorSecondary = ColorUtils.getColor(2131099932);
        this.colorTertiary = ColorUtils.getColor(2131099933);
    }
}
