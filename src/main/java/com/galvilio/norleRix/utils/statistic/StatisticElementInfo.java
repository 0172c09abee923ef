/*
 * Holds one statistic entry: its type, an integer value and a floating value, a start and end data
 * id, and start and end times. Every field except isMonthStatistic carries @Expose. So when Gson
 * is built to honour only exposed fields, the month flag is neither written nor read, though Java
 * serialization still includes it.
 */
package com.galvilio.norleRix.utils.statistic;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 统计元素数据
 */
public class StatisticElementInfo implements Serializable {

    // 数据id
    @Expose
    private String data_id;

    // 表示统计结束值
    @Expose
    private String data_id_end;

    // 枚举类型，统计类型
    @Expose
    private int nStatisticType;

    // 统计值
    @Expose
    private int value;

    /**
     * Floating counterpart of value. It is set on its own through setD_value, and no code here
     * derives one field from the other.
     */
    @Expose
    private double d_value;

    // 开始时间
    @Expose
    private long time_start = 0;

    // 结束时间
    @Expose
    private long time_end = 0;

    // 是否是月统计
    private boolean isMonthStatistic = false;

    /**
     * Sets only the type, so both ids stay null and the values and times stay 0.
     */
    public StatisticElementInfo(int nStatisticType) {
        this.nStatisticType = nStatisticType;
    }

    /**
     * Leaves nStatisticType at 0 along with every other numeric field.
     */
    public StatisticElementInfo() {
    }

    public double getD_value() {
        return d_value;
    }

    public String getData_id() {
        return data_id;
    }

    public String getData_id_end() {
        return data_id_end;
    }

    public long getTime_end() {
        return time_end;
    }

    public long getTime_start() {
        return time_start;
    }

    public int getValue() {
        return value;
    }

    public int getnStatisticType() {
        return nStatisticType;
    }

    public boolean isMonthStatistic() {
        return isMonthStatistic;
    }

    public void setD_value(double d_value) {
        this.d_value = d_value;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_id_end(String data_id_end) {
        this.data_id_end = data_id_end;
    }

    public void setMonthStatistic(boolean monthStatistic) {
        isMonthStatistic = monthStatistic;
    }

    public void setTime_end(long time_end) {
        this.time_end = time_end;
    }

    public void setTime_start(long time_start) {
        this.time_start = time_start;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setnStatisticType(int nStatisticType) {
        this.nStatisticType = nStatisticType;
    }

}
