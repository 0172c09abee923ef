/*
 * Carries the values that sound playback needs for a skip-rope session: counts, times, group
 * number, action name and mode flags, all as public mutable fields. Each constructor fills only
 * its own subset, and every other field keeps its default of 0, or null for strActionName.
 */
package com.galvilio.norleRix.utils.sound;

import java.io.Serializable;

/**
 * desc   : 语音播放参数
 */
public class SoundPlayParams implements Serializable {

    // 计步模式
    public int nSkipMode;

    // 跳绳个数
    public int nSkipCount = 0;

    // 剩余个数
    public int nRemainCount = 0;

    // 剩余时间
    public int nRemainTime = 0;

    // 跳绳时间
    public int nSkipTime = 0;

    // 分组编号
    public int nGroupNum = 0;

    // 动作名称
    public String strActionName;

    // 定速定数
    public int nFixedSpeedMode = 0;

    // 定速训练的方式
    public int nFixedTrainMode;

    /**
     * Sets only the action name and remaining time, so the count, mode and group fields all stay
     * 0.
     */
    public SoundPlayParams(String str00, int nTime) {
        this.strActionName = str00;
        this.nRemainTime = nTime;
    }

    public SoundPlayParams(int nSkipMode, int nSkipCount, int nSkipTime, int nRemainCount, int nRemainTime) {
        this.nSkipMode = nSkipMode;
        this.nSkipCount = nSkipCount;
        this.nSkipTime = nSkipTime;
        this.nRemainCount = nRemainCount;
        this.nRemainTime = nRemainTime;
    }

    /**
     * Group number and count only, so nFixedSpeedMode stays 0. The three-argument form is the one
     * that sets it.
     */
    public SoundPlayParams(int nGroupNum, int nSkipCount) {
        this.nGroupNum = nGroupNum;
        this.nSkipCount = nSkipCount;
    }

    /**
     * The order of the arguments is group, mode, count. The mode goes into nFixedSpeedMode, not
     * nSkipMode.
     */
    public SoundPlayParams(int nGroupNum, int nSelMode, int nSkipCount) {
        this.nGroupNum = nGroupNum;
        this.nSkipCount = nSkipCount;
        this.nFixedSpeedMode = nSelMode;
    }
}
