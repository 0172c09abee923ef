/*
 * Serializable holder for a robot's running state: a list of time points paired with skip
 * increments, a start time mark, two counts and two times. Each field has a plain getter and
 * setter, and no method checks, derives or links values, so whatever a caller stores is returned
 * unchanged.
 */
package com.galvilio.skiphappy.utils.robot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 机器人AI数据
 */
public class RobotAIData implements Serializable {

    private List<Long> list_time_point_and_add_skip;//时间节点和应增加的跳数

    private long time_mark_start; //记录开始时间
    private int trip_count; //机器人的总跳数
    private int skip_count; //应计算的跳数

    private int measured_time; //测量时间

    private int elapsed_time; //当前运动的时间

    /**
     * Starts with an empty list rather than null, so callers can add pairs straight away.
     */
    public RobotAIData() {
        list_time_point_and_add_skip = new ArrayList<>();
    }

    public int getElapsed_time() {
        return elapsed_time;
    }

    public List<Long> getList_time_point_and_add_skip() {
        return list_time_point_and_add_skip;
    }

    public int getMeasured_time() {
        return measured_time;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public long getTime_mark_start() {
        return time_mark_start;
    }

    public int getTrip_count() {
        return trip_count;
    }

    public void setElapsed_time(int elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    /**
     * Stores the caller's list reference itself, so later changes through either reference are
     * seen by both.
     */
    public void setList_time_point_and_add_skip(List<Long> list_time_point_and_add_skip) {
        this.list_time_point_and_add_skip = list_time_point_and_add_skip;
    }

    public void setMeasured_time(int measured_time) {
        this.measured_time = measured_time;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public void setTime_mark_start(long time_mark_start) {
        this.time_mark_start = time_mark_start;
    }

    public void setTrip_count(int trip_count) {
        this.trip_count = trip_count;
    }
}
