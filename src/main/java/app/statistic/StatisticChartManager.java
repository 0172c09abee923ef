/*
 * Aggregates RoomSkip records into day, week, month and year chart buckets plus one summary,
 * computing them on an AsyncTask. calculate2 stores the list and listener, and startCalculate
 * cancels any unfinished task before launching a new CalculateTask. The background pass fills
 * local maps, checking for cancellation after each record, then swaps them into the shared maps
 * and sorted lists under the instance lock. onPostExecute calls the listener and posts a
 * MessageEvent. Readers pick a list by statisticType.
 */
package app.statistic;

import android.os.AsyncTask;

import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.SkipFreq;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.HandleSkipDataUnit;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.course.CourseUiManager;
import com.galvilio.norleRix.utils.statistic.StatisticManager;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

import skip.detail.SkipDetailBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StatisticChartManager {

    /**
     * Each map is keyed by the period key from StatisticManager.buildPeriodKey, and each entry
     * holds one period's totals and records.
     */
    public final HashMap dayMap = new HashMap<String, StatisticChartInfo>();
    public final HashMap weekMap = new HashMap<String, StatisticChartInfo>();
    public final HashMap monthMap = new HashMap<String, StatisticChartInfo>();
    public final HashMap yearMap = new HashMap<String, StatisticChartInfo>();
    /**
     * Each list holds the matching map's buckets, sorted by ascending time and rebuilt on each
     * completed pass.
     */
    public final List dayCharts = new ArrayList<StatisticChartInfo>();
    public final List weekCharts = new ArrayList<StatisticChartInfo>();
    public final List monthCharts = new ArrayList<StatisticChartInfo>();
    public final List yearCharts = new ArrayList<StatisticChartInfo>();

    public  StatisticChartInfo summary = new StatisticChartInfo();
    public CalculateListener listener = null;
    /**
     * Set to true while a pass runs. A cancelled pass returns without clearing it, but
     * cancelCalculateTask2 resets it to false.
     */
    public  boolean calculating = false;
    public boolean calculated = false;
    /**
     * Chooses the list getCurrentCharts returns: 6163 day, 6165 week, 6166 month, 6167 year.
     * reset() restores 6163.
     */
    public int statisticType = 6163;
    public int timeLimit = 9999;

    public CalculateTask calculateTask;
    public AsyncTask runningTask;
    public List skipList;

    public static StatisticChartManager instance = null;

    public static StatisticChartManager getInstance() {
        if (instance == null) {
            instance = new StatisticChartManager();
        }
        return instance;
    }

    public final boolean isTaskCancelled() {
        return runningTask != null && runningTask.isCancelled();
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setStatisticType(int statisticType) {
        this.statisticType = statisticType;
    }

    /**
     * Cancels any unfinished earlier task first and then creates a new one, because an AsyncTask
     * instance can be executed only once.
     */
    public final void startCalculate() {
        cancelCalculateTask2();
        calculateTask = new CalculateTask();
        calculateTask.execute();
    }

    //计算统计.
    public void calculate2(List skipList, CalculateListener listener) {
        LogHelper.INSTANCE.logInfo("StatisticChartManager", "calculate() ..." + calculating);

        this.skipList = skipList;
        this.listener = listener;
        startCalculate();
    }

    public class CalculateTask extends AsyncTask<Boolean, Void, String> {

        @Override
        public String doInBackground(Boolean... background) {

            calculating = true;
            runningTask = this;

            long start = System.currentTimeMillis();
            calculateStatistics();
            if (isTaskCancelled()) return null;
            LogHelper.INSTANCE.logInfo("StatisticChartManager", "calculateInThread() spend time:" + (System.currentTimeMillis() - start) + "ms");

            calculating = false;
            return "success";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // AsyncTask does not call onPostExecute for a cancelled task, and a null result from
            // an abandoned pass is also ignored here.
            if (result == null) return;

            if (listener != null) {
                listener.onFinish();
            }

            EventBus.getDefault().post(new MessageEvent(9001, -1));
        }
    }

    public final void calculateStatistics() {
        if (skipList == null) return;

        // Iterates a copy, so changes to the caller's list during the pass do not affect it. All
        // results go into local maps first.
        List roomSkips = new ArrayList<RoomSkip>(skipList);
        HashMap localDayMap = new HashMap<String, StatisticChartInfo>();
        HashMap localWeekMap = new HashMap<String, StatisticChartInfo>();
        HashMap localMonthMap = new HashMap<String, StatisticChartInfo>();
        HashMap localYearMap = new HashMap<String, StatisticChartInfo>();
        StatisticChartInfo localSummary = new StatisticChartInfo();

        boolean playSound = CourseUiManager.getInstance().isAudioEnabled();

        Iterator<RoomSkip> iterator = roomSkips.iterator();
        while (true) {
            if (!iterator.hasNext()) break;
            RoomSkip skip = iterator.next();
            if (isTaskCancelled()) return;
            // Records for which needsUpload returns false are left out of the summary and all four
            // maps.
            if (!HandleSkipDataUnit.Companion.needsUpload(skip, playSound)) {
                continue;
            }
            accumulateDaily(localSummary, skip);
            // Each counted record lands in one bucket per period. Two records on the same day with
            // counts 120 and 80 share a day key and produce one bucket totalling 200.
            addSkipToMap(localDayMap, 6163, skip);
            addSkipToMap(localWeekMap, 6165, skip);
            addSkipToMap(localMonthMap, 6166, skip);
            addSkipToMap(localYearMap, 6167, skip);
        }

        // Checking again before publishing keeps a cancelled pass from touching the shared maps
        // and lists.
        if (isTaskCancelled()) return;

        // This block holds the same lock as clearCharts, getCurrentCharts and getChartAt. Clearing
        // comes first because collectSorted appends rather than replaces.
        synchronized (this) {
        clearCharts();
        dayMap.putAll(localDayMap);
        weekMap.putAll(localWeekMap);
        monthMap.putAll(localMonthMap);
        yearMap.putAll(localYearMap);
        summary = localSummary;

        collectSorted(dayCharts, dayMap);
        collectSorted(weekCharts, weekMap);
        collectSorted(monthCharts, monthMap);
        collectSorted(yearCharts, yearMap);

        calculated = true;
        }
    }

    /**
     * Appends each non-null map value to the list and sorts the whole list by getTime. Times 300,
     * 100 and 200 end up as 100, 200, 300. The list must be cleared first or old entries stay.
     */
    public final void collectSorted(List list, HashMap map) {
        if (list == null || map == null) return;
        for (Object key : map.keySet()) {
            StatisticChartInfo info = (StatisticChartInfo) map.get(key);
            if (info != null) list.add(info);
        }
        // ascending by time
        Collections.sort(list, (info1, info2) -> ((StatisticChartInfo) info1).getTime() - ((StatisticChartInfo) info2).getTime());
    }

    /**
     * Adds one record's count, duration and calories to the summary and keeps the record. The
     * duration type is set to 6168 on every call.
     */
    public final void accumulateDaily(StatisticChartInfo info, RoomSkip skip) {
        if (info == null) return;
        info.setStatistic_duration_type(6168);
        info.setTotalSkipCount(info.getTotalSkipCount() + skip.getSkip_count());
        info.setTotalDuration(info.getTotalDuration() + skip.getElapsed_time());
        info.setTotalFatBurn(info.getTotalFatBurn() + skip.getCalories_burned());
        info.getListSkip().add(skip);
    }

    /**
     * Finds or creates the bucket for the record's period key under the given type, adds the
     * record, and stores the bucket back. A null map or record does nothing.
     */
    public static void addSkipToMap(HashMap map, int type, RoomSkip skip) {
        if (map == null || skip == null) return;

        String key = StatisticManager.buildPeriodKey(skip.getMeasured_time(), type);
        StatisticChartInfo info = (StatisticChartInfo) map.get(key);
        if (info == null) {
            info = new StatisticChartInfo(key, type);
        }

        accumulateSkip(info, skip);
        map.put(key, info);
    }

    public static void accumulateSkip(StatisticChartInfo info, RoomSkip skip) {
        if (info == null) return;
        // A bucket's time is taken from the first record added while its time is zero or negative,
        // so it follows iteration order, not the earliest timestamp.
        if (info.getTime() <= 0) info.setTime(skip.getMeasured_time());
        info.setTotalSkipCount(info.getTotalSkipCount() + skip.getSkip_count());
        info.setTotalDuration(info.getTotalDuration() + skip.getElapsed_time());
        info.setTotalFatBurn(info.getTotalFatBurn() + skip.getCalories_burned());
        info.getListSkip().add(skip);
    }

    /**
     * Folds a bucket into one RoomSkip. Totals and time are copied, each record becomes a SkipFreq
     * of its elapsed time and count, and the highest fastest_freq is kept.
     */
    public static RoomSkip toRoomSkip(StatisticChartInfo info) {
        RoomSkip copy = new RoomSkip();
        copy.setMode(info.getStatistic_duration_type());
        copy.setCalories_burned(info.getTotalFatBurn());
        copy.setElapsed_time(info.getTotalDuration());
        copy.setSkip_count(info.getTotalSkipCount());
        copy.setMeasured_time(info.getTime());

        List freqList = new ArrayList<SkipFreq>();
        int maxJump = 0;
        int avgSum = 0;

        Iterator<RoomSkip> iterator = info.getListSkip().iterator();
        while (iterator.hasNext()) {
            RoomSkip skip = iterator.next();

            SkipExtData extData = GsonUtil.jsonToSkipExtData(skip.getExt_data());
            SkipDetailBuilder.getInstance().fillMissingSpeeds(skip, extData);

            if (skip.getFastest_freq() > copy.getFastest_freq()) {
                copy.setFastest_freq(skip.getFastest_freq());
            }

            // The largest jump comes from most_jump when the ext data parses, or else from the
            // highest skip_count in the record's freqs. The maximum over all records is stored
            // through setSetting.
            if (extData != null) {
                if (extData.getMost_jump() > maxJump) maxJump = extData.getMost_jump();
            } else {
                Iterator<SkipFreq> freqIt = skip.getFreqs().iterator();
                while (freqIt.hasNext()) {
                    SkipFreq freq = freqIt.next();
                    if (freq.getSkip_count() > maxJump) maxJump = freq.getSkip_count();
                }
            }

            avgSum += skip.getAvg_freq();
            freqList.add(new SkipFreq(skip.getElapsed_time(), skip.getSkip_count()));
        }

        copy.setFreqs(freqList);
        copy.setSetting(maxJump);
        // Uses integer division, so averages of 100 and 121 give 221 / 2 = 110. An empty bucket
        // leaves avg_freq unset and avoids division by zero.
        if (info.getListSkip().size() > 0) {
            copy.setAvg_freq(avgSum / info.getListSkip().size());
        }
        return copy;
    }

    public final void cancelCalculateTask2() {
        // Only a task not yet FINISHED is cancelled. cancel(true) may interrupt its thread, and
        // the pass stops at its next isTaskCancelled check.
        if (calculateTask != null && calculateTask.getStatus() != AsyncTask.Status.FINISHED) {
            calculateTask.cancel(true);
            LogHelper.INSTANCE.logInfo("StatisticChartManager", "cancelCalculateTask()");
        }
        calculating = false;
    }

    /**
     * Rounds up to whole minutes for non-negative input: 0 gives 0, 60 gives 1, 61 gives 2.
     */
    public static int toMinutesRoundUp(int seconds) {
        int result = seconds / 60;
        if (seconds % 60 != 0) {
            ++result;
        }
        return result;
    }

    public synchronized void clearCharts() {
        dayMap.clear();
        weekMap.clear();
        monthMap.clear();
        yearMap.clear();
        dayCharts.clear();
        weekCharts.clear();
        monthCharts.clear();
        yearCharts.clear();
        summary = new StatisticChartInfo();
    }

    /**
     * Does not cancel a running task, so a pass in progress can still publish results afterwards.
     */
    public void reset() {
        clearCharts();
        statisticType = 6163;
        timeLimit = 9999;
    }

    public synchronized List getCurrentCharts() {
        switch (statisticType) {
            case 6163: return getDayCharts();
            case 6165: return getWeekCharts();
            case 6166: return getMonthCharts();
            case 6167: return getYearCharts();
            default: return null;
        }
    }

    public List<StatisticChartInfo> getDayCharts() {
        return this.dayCharts;
    }

    public List getMonthCharts() {
        return this.monthCharts;
    }

    public List getWeekCharts() {
        return this.weekCharts;
    }

    public List getYearCharts() {
        return this.yearCharts;
    }

    public HashMap getMonthMap() {
        return monthMap;
    }

    public HashMap getWeekMap() {
        return weekMap;
    }

    /**
     * Returns null when the type has no list or the index is outside 0 to size - 1.
     */
    public synchronized StatisticChartInfo getChartAt(int index) {
        List charts = getCurrentCharts();
        if (charts == null) return null;
        if (index < 0 || index >= charts.size()) return null;
        return (StatisticChartInfo) charts.get(index);
    }

    public StatisticChartInfo getSummary() {
        return summary;
    }

    /**
     * Returns the stored bucket itself when today's key exists. Otherwise it returns a new empty
     * StatisticChartInfo that is not stored.
     */
    public StatisticChartInfo getCurrentDayInfo() {
        String today = StatisticManager.buildPeriodKey(TimeConverter.INSTANCE.currentTimestamp(), 6163);
        StatisticChartInfo info = new StatisticChartInfo();
        if (dayMap.containsKey(today)) {
            info = (StatisticChartInfo) dayMap.get(today);
        }
        return info;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getStatisticType() {
        return statisticType;
    }

    public interface CalculateListener {
        void onFinish();
    }
}
