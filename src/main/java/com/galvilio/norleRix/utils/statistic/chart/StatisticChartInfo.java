package com.galvilio.norleRix.utils.statistic.chart;

/**
 * One bar of the statistics charts: the period it stands for, by its start time in epoch seconds.
 */
public class StatisticChartInfo {
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
