package com.galvilio.norleRix.utils.statistic.chart;

import com.galvilio.norleRix.entity.room.RoomSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar of the statistics charts: the period it stands for, by its start time in epoch seconds,
 * its period key and type (6163 day, 6165 week, 6166 month, 6167 year, 6168 the summary of all),
 * the totals of the skips in it and those skips.
 */
public class StatisticChartInfo {
    private int time;
    private String key = "";
    private int statistic_duration_type;
    private int totalSkipCount;
    private int totalDuration;
    private double totalFatBurn;
    private final List<RoomSkip> listSkip = new ArrayList<>();

    public StatisticChartInfo() {
    }

    public StatisticChartInfo(String key, int statistic_duration_type) {
        this.key = key;
        this.statistic_duration_type = statistic_duration_type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public int getStatistic_duration_type() {
        return statistic_duration_type;
    }

    public void setStatistic_duration_type(int statistic_duration_type) {
        this.statistic_duration_type = statistic_duration_type;
    }

    public int getTotalSkipCount() {
        return totalSkipCount;
    }

    public void setTotalSkipCount(int totalSkipCount) {
        this.totalSkipCount = totalSkipCount;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public double getTotalFatBurn() {
        return totalFatBurn;
    }

    public void setTotalFatBurn(double totalFatBurn) {
        this.totalFatBurn = totalFatBurn;
    }

    public List<RoomSkip> getListSkip() {
        return listSkip;
    }
}
