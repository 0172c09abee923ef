package com.galvilio.norleRix.utils.skip_speed;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed curve of one skip record: a speed in jumps per minute for each second (-1 where the
 * rope was disconnected), with its average and its highest value.
 */
public class SkipSpeedResult {
    private List<Integer> listSpeed = new ArrayList<>();
    private int nSpeedAverage;
    private int nSpeedMax;

    public List<Integer> getListSpeed() {
        return listSpeed;
    }

    public void setListSpeed(List<Integer> listSpeed) {
        this.listSpeed = listSpeed;
    }

    public int getnSpeedAverage() {
        return nSpeedAverage;
    }

    public void setnSpeedAverage(int nSpeedAverage) {
        this.nSpeedAverage = nSpeedAverage;
    }

    public int getnSpeedMax() {
        return nSpeedMax;
    }

    public void setnSpeedMax(int nSpeedMax) {
        this.nSpeedMax = nSpeedMax;
    }
}
