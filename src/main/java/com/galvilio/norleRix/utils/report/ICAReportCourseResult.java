/*
 * Serializable summary of course training in a report. It holds totals for accumulated duration,
 * fat burn and training count, plus three lists of ICAReportCourseItemInfo rows.
 */
package com.galvilio.norleRix.utils.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICAReportCourseResult implements Serializable {

    private int duration = 0; //所有课程累积时间

    private double fatBurn = 0.0; //总消脂

    private int times = 0; //总训练次数

    /**
     * These three lists are final, start empty and have no setters. Callers fill them through the
     * getters, which return the live lists rather than copies, so changes made through a getter
     * stay in this object.
     */
    private final List<ICAReportCourseItemInfo> listCourseClass = new ArrayList<>();

    private final List<ICAReportCourseItemInfo> listCourseMaxTimes = new ArrayList<>();

    private final List<ICAReportCourseItemInfo> listClassMaxTimes = new ArrayList<>();


    public int getDuration() {
        return duration;
    }

    public double getFatBurn() {
        return fatBurn;
    }

    public List<ICAReportCourseItemInfo> getListClassMaxTimes() {
        return listClassMaxTimes;
    }

    public List<ICAReportCourseItemInfo> getListCourseClass() {
        return listCourseClass;
    }

    public List<ICAReportCourseItemInfo> getListCourseMaxTimes() {
        return listCourseMaxTimes;
    }

    public int getTimes() {
        return times;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFatBurn(double fatBurn) {
        this.fatBurn = fatBurn;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
