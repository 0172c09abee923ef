/*
 * Holds computed statistics at several granularities: one overall StatisticInfo, plus day, week,
 * month and year maps of StatisticInfo keyed by string, and a calculation version number. Every
 * field is exposed, so Gson writes and reads the whole tree. Each nested StatisticInfo still drops
 * its continuous-day state. The getters hand out the live maps, so callers fill and read them in
 * place.
 */
package com.galvilio.norleRix.utils.statistic;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;

public class StatisticResultInfo implements Serializable {

    // 全部统计结果
    @Expose
    private StatisticInfo statisticInfoTotal = new StatisticInfo();

    // 以天为单位的结果集合
    @Expose
    private HashMap<String, StatisticInfo> mapDay = new HashMap<String, StatisticInfo>();

    // 以周为单位的结果集合
    @Expose
    private HashMap<String, StatisticInfo> mapWeek = new HashMap<String, StatisticInfo>();

    // 以月为单位的结果集合
    @Expose
    private HashMap<String, StatisticInfo> mapMonth = new HashMap<String, StatisticInfo>();

    // 以年为单位的结果集合
    @Expose
    private HashMap<String, StatisticInfo> mapYear = new HashMap<String, StatisticInfo>();

    // 计算版本号
    @Expose
    private int calculatedVersion = 0;

    /**
     * Starts with an empty total, four empty maps and version 0.
     */
    public StatisticResultInfo() {
    }

    public int getCalculatedVersion() {
        return calculatedVersion;
    }

    public HashMap<String, StatisticInfo> getMapDay() {
        return mapDay;
    }

    public HashMap<String, StatisticInfo> getMapMonth() {
        return mapMonth;
    }

    public HashMap<String, StatisticInfo> getMapWeek() {
        return mapWeek;
    }

    public HashMap<String, StatisticInfo> getMapYear() {
        return mapYear;
    }

    public StatisticInfo getStatisticInfoTotal() {
        return statisticInfoTotal;
    }

    public void setCalculatedVersion(int calculatedVersion) {
        this.calculatedVersion = calculatedVersion;
    }

    public void setMapDay(HashMap<String, StatisticInfo> mapDay) {
        this.mapDay = mapDay;
    }

    public void setMapMonth(HashMap<String, StatisticInfo> mapMonth) {
        this.mapMonth = mapMonth;
    }

    public void setMapWeek(HashMap<String, StatisticInfo> mapWeek) {
        this.mapWeek = mapWeek;
    }

    public void setMapYear(HashMap<String, StatisticInfo> mapYear) {
        this.mapYear = mapYear;
    }

    /**
     * Replaces the total outright, and passing null makes getStatisticInfoTotal return null.
     */
    public void setStatisticInfoTotal(StatisticInfo statisticInfoTotal) {
        this.statisticInfoTotal = statisticInfoTotal;
    }

}
