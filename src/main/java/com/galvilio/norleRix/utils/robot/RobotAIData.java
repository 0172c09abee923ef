/*
 * Serializable holder of a long start mark, four int values and a list of Long values, reached
 * only through plain getters and setters that do no checks and derive nothing, so every value is
 * whatever the caller last stored.
 */
package com.galvilio.norleRix.utils.robot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RobotAIData implements Serializable {
    private long time_mark_start;
    private int measured_time;
    private int elapsed_time;
    private int skip_count;
    private int trip_count;

    /**
     * Starts as an empty ArrayList so callers can add to it at once; the getter returns this same
     * list, so changes made through it change this object, and the setter swaps the reference and
     * can leave it null.
     */
    private List<Long> list_time_point_and_add_skip = new ArrayList<>();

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
