/*
 * Bundles the skip count, remaining count, remaining time, elapsed time and mode into public
 * mutable fields for passing as one object.
 */
package com.galvilio.skiphappy.utils.sound;

import java.io.Serializable;

/**
 * 当前数据
 */
public class SoundPlayParams implements Serializable {
    public int nSkipCount;          //跳数
    public int nRemainCount;        //剩余跳数
    public int nRemainTime;         //剩余时间
    public int nSkipTime;           //时间
    public int nSkipMode;           //运动模式

    /**
     * Arguments run mode, count, time, remaining count, remaining time, which is not the field
     * order, so check positions when calling.
     */
    public SoundPlayParams(int nSkipMode, int nSkipCount, int nSkipTime, int nRemainCount, int nRemainTime) {
        this.nSkipMode = nSkipMode;
        this.nSkipCount = nSkipCount;
        this.nSkipTime = nSkipTime;
        this.nRemainCount = nRemainCount;
        this.nRemainTime = nRemainTime;
    }

    /**
     * Fields print in declaration order, not constructor order.
     */
    @Override
    public String toString() {
        return "SoundPlayParams{" +
                "nSkipCount=" + nSkipCount +
                ", nRemainCount=" + nRemainCount +
                ", nRemainTime=" + nRemainTime +
                ", nSkipTime=" + nSkipTime +
                ", nSkipMode=" + nSkipMode +
                '}';
    }
}
