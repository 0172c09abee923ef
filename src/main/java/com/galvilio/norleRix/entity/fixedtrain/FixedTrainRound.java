/*
 * Holds the figures for one round of a fixed course: speed mode, skip count or time, rest time, a
 * speed range and rpm_bc. The rpm fields are set only through setters after construction. clone
 * gives an independent copy because every field is a primitive int.
 */
package com.galvilio.norleRix.entity.fixedtrain;

import java.io.Serializable;

public class FixedTrainRound implements Serializable,Cloneable {
    //速度指示
    public static final int SPEED_MODE_LOW=1;
    public static final int SPEED_MODE_MIDDLE=2;
    public static final int SPEED_MODE_HIGH=3;
    //速度指示
    private int speed_mode;
    //跳的次数
    private int skip_count;
    //跳的时长
    private int skip_time;
    //休息时间
    private int rest_time;

    private int rpm_bc;
    //最高转速
    private int rpm_max;
    private int rpm_min;

    //排序
    private int sort;

    /**
     * skip_time and all rpm fields stay 0 here.
     */
    public FixedTrainRound(int speed_mode, int skip_count, int rest_time) {
        this.speed_mode = speed_mode;
        this.skip_count = skip_count;
        this.rest_time = rest_time;
    }

    /**
     * speed_mode stays 0, which matches none of the SPEED_MODE constants, and rest_time stays 0.
     */
    public FixedTrainRound(int skip_count, int skip_time) {
        this.skip_count = skip_count;
        this.skip_time = skip_time;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getRpm_max() {
        return rpm_max;
    }

    public int getRpm_min() {
        return rpm_min;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public int getSkip_time() {
        return skip_time;
    }

    //未设置时默认60
    public int getSpeedBC() {
        // Any value not above zero counts as unset: rpm_bc of 0 or -5 gives 60, while 75 gives 75.
        return rpm_bc > 0 ? rpm_bc:60;
    }

    /**
     *
     * @return int[] length =2 第一位为速度范围最小值 第二位为速度范围最大值
     */
    public int[] getSpeedConnect() {
        // A new array is built from the current fields on each call, so writing into it does not
        // change the round; with no rpm setters called it is {0, 0}.
        return new int[]{rpm_min,rpm_max};
    }

    public int getSpeed_mode() {
        return speed_mode;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setRpm_bc(int rpm_bc) {
        this.rpm_bc = rpm_bc;
    }

    public void setRpm_max(int rpm_max) {
        this.rpm_max = rpm_max;
    }

    public void setRpm_min(int rpm_min) {
        this.rpm_min = rpm_min;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public void setSkip_time(int skip_time) {
        this.skip_time = skip_time;
    }

    public void setSpeed_mode(int speed_mode) {
        this.speed_mode = speed_mode;
    }

    @Override
    public String toString() {
        return "FixedTrainRound{" +
                "speed_mode=" + speed_mode +
                ", skip_count=" + skip_count +
                ", rest_time=" + rest_time +
                ", rpm_bc=" + rpm_bc +
                ", rpm_max=" + rpm_max +
                ", rpm_min=" + rpm_min +
                ", sort=" + sort +
                '}';
    }

    @Override
    public FixedTrainRound clone(){
        // Object.clone copies every field, so the copy shares no state with the original; the
        // class implements Cloneable, so the catch branch is not reached in practice and would
        // return null.
        FixedTrainRound round=null;
        try {
            round= (FixedTrainRound) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return round;
    }
}
