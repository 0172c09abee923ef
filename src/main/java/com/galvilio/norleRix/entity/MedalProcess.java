package com.galvilio.norleRix.entity;

import java.io.Serializable;

/**
 * The medal progress kept as JSON in the "SJMedalChallengeDic" setting: the accumulated skip count,
 * the time of the last counted skip, the longest run of consecutive skip days, and result, the
 * medals got (a JSON map of medal id to the time it was got).
 */
public class MedalProcess implements Serializable {

    private int count;

    private int time;

    private int day;

    private String result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
