/*
 * Serializable container for a whole report. It holds a date-type code and a time value, a flag
 * for the last period, three chart series, the summary totals with a second set of compared
 * values, a course summary and the medals obtained. Every field is filled through setters. The
 * chart and medal lists start empty but can be replaced wholesale, while reportCourseResult starts
 * null.
 */
package com.galvilio.norleRix.utils.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICAReportResult implements Serializable {

    private int dateType;

    private int time;

    private boolean isLast; //是否已经到最后的时刻

    //图表
    private List<ICAReportChartInfo> listDuration = new ArrayList<>(); //时长
    private List<ICAReportChartInfo> listSkipCount = new ArrayList<>(); //跳绳次数
    private List<ICAReportChartInfo> listFatBurn = new ArrayList<>(); //消脂

    //报告数值
    private int duration = 0; //总时长
    private int skipCount = 0; //跳绳总次数
    private double fatBurn = 0.0; //消脂
    private int skipDays = 0; //跳绳天数

    /**
     * A second set of totals kept beside duration, skipCount and fatBurn, with matching types. All
     * three stay zero until their setters are called.
     */
    private int comparedDuration = 0;
    private int comparedSkipCount = 0;
    private double comparedFatBurn = 0.0;


    //报告课程
    private ICAReportCourseResult reportCourseResult; //课程详情

    //报告奖牌
    private List<ICAReportMedalInfo> listMedalGot = new ArrayList<>();

    public int getComparedDuration() {
        return comparedDuration;
    }

    public double getComparedFatBurn() {
        return comparedFatBurn;
    }

    public int getComparedSkipCount() {
        return comparedSkipCount;
    }

    public int getDateType() {
        return dateType;
    }

    public int getDuration() {
        return duration;
    }

    public double getFatBurn() {
        return fatBurn;
    }

    public List<ICAReportChartInfo> getListDuration() {
        return listDuration;
    }

    public List<ICAReportChartInfo> getListFatBurn() {
        return listFatBurn;
    }

    public List<ICAReportMedalInfo> getListMedalGot() {
        return listMedalGot;
    }

    public List<ICAReportChartInfo> getListSkipCount() {
        return listSkipCount;
    }

    /**
     * Returns null until setReportCourseResult is called, since the field has no initializer, so
     * callers must check before reading course totals.
     */
    public ICAReportCourseResult getReportCourseResult() {
        return reportCourseResult;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public int getSkipDays() {
        return skipDays;
    }

    public int getTime() {
        return time;
    }

    /**
     * Follows the JavaBean boolean pattern with isLast and setLast, so bean introspection sees a
     * property named last rather than isLast.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setComparedDuration(int comparedDuration) {
        this.comparedDuration = comparedDuration;
    }

    public void setComparedFatBurn(double comparedFatBurn) {
        this.comparedFatBurn = comparedFatBurn;
    }

    public void setComparedSkipCount(int comparedSkipCount) {
        this.comparedSkipCount = comparedSkipCount;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFatBurn(double fatBurn) {
        this.fatBurn = fatBurn;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Replaces the list reference itself instead of copying entries. Passing null makes
     * getListDuration return null and toString print null, and the other list setters behave the
     * same way.
     */
    public void setListDuration(List<ICAReportChartInfo> listDuration) {
        this.listDuration = listDuration;
    }

    public void setListFatBurn(List<ICAReportChartInfo> listFatBurn) {
        this.listFatBurn = listFatBurn;
    }

    public void setListMedalGot(List<ICAReportMedalInfo> listMedalGot) {
        this.listMedalGot = listMedalGot;
    }

    public void setListSkipCount(List<ICAReportChartInfo> listSkipCount) {
        this.listSkipCount = listSkipCount;
    }

    /**
     * Stores the given summary by reference, so later changes to its totals or lists show up
     * through getReportCourseResult.
     */
    public void setReportCourseResult(ICAReportCourseResult reportCourseResult) {
        this.reportCourseResult = reportCourseResult;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setSkipDays(int skipDays) {
        this.skipDays = skipDays;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Leaves out reportCourseResult and listMedalGot. Each chart list prints through
        // ArrayList.toString, which calls ICAReportChartInfo.toString for every point, so entries
        // appear labelled ICAReportInfo.
        return "ICAReportResult{" +
                "dateType=" + dateType +
                ", time=" + time +
                ", isLast=" + isLast +
                ", listDuration=" + listDuration +
                ", listSkipCount=" + listSkipCount +
                ", listFatBurn=" + listFatBurn +
                ", duration=" + duration +
                ", skipCount=" + skipCount +
                ", fatBurn=" + fatBurn +
                ", skipDays=" + skipDays +
                ", comparedDuration=" + comparedDuration +
                ", comparedSkipCount=" + comparedSkipCount +
                ", comparedFatBurn=" + comparedFatBurn +
                '}';
    }
}
