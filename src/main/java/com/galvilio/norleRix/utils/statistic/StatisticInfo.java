/*
 * Groups statistic elements under integer keys for one period, which is named by a string key and
 * a duration type. The object also carries working state for counting continuous days. The element
 * map, key and duration type are exposed to Gson. The continuous-day list and last-day time are
 * excluded in both directions, so an object read by Gson keeps the no-arg constructor's empty list
 * and 0 for them.
 */
package com.galvilio.norleRix.utils.statistic;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计信息
 */
public class StatisticInfo implements Serializable , Cloneable{

    // 统计元素集合
    @Expose
    HashMap<Integer, StatisticElementInfo> mapElement = new HashMap<Integer, StatisticElementInfo>();

    // 连续性天数集合
    @Expose(serialize = false, deserialize = false)
    private List<StatisticElementInfo> listContinuousDays = new ArrayList<StatisticElementInfo>();

    // 上条数据时间 long 型
    @Expose(serialize = false, deserialize = false)
    private long continuousDayLast = 0;

    // 统计结果的key
    @Expose
    private String key;

    // 统计的时长类型
    @Expose
    private int statistic_duration_type;

    public StatisticInfo() {
    }

    /**
     * Looks up the element stored under key. The int is autoboxed to match the Integer keys, and
     * null comes back when nothing is stored.
     */
    public StatisticElementInfo getCalculateStatisticElementInfo(int key) {
        if (mapElement.containsKey((Integer) key)) {
            return mapElement.get(key);
        }
        return null;
    }

    public long getContinuousDayLast() {
        return continuousDayLast;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the live list, not a copy, so when a caller edits it this object's state changes.
     */
    public List<StatisticElementInfo> getListContinuousDays() {
        return listContinuousDays;
    }

    public HashMap<Integer, StatisticElementInfo> getMapElement() {
        return mapElement;
    }

    public int getStatistic_duration_type() {
        return statistic_duration_type;
    }

    public void setContinuousDayLast(long continuousDayLast) {
        this.continuousDayLast = continuousDayLast;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListContinuousDays(List<StatisticElementInfo> listContinuousDays) {
        this.listContinuousDays = listContinuousDays;
    }

    public void setStatistic_duration_type(int statistic_duration_type) {
        this.statistic_duration_type = statistic_duration_type;
    }

    /**
     * Sets key and duration type, and the element map and continuous-day list start empty.
     */
    public StatisticInfo(String key, int type) {
        this.key = key;
        statistic_duration_type = type;
    }


    /**
     * Shallow copy through Object.clone. The copy shares the same mapElement, listContinuousDays
     * and element objects, so an edit made through one object shows in the other. The catch branch
     * would return null, but the class implements Cloneable.
     */
    @Override
    public StatisticInfo clone() {
        StatisticInfo o = null;
        try {
            o = (StatisticInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
