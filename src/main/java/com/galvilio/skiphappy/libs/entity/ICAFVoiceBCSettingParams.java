/*
 * Holds one set of voice broadcast settings as plain int flags and values plus a music file name,
 * set through setters or all at once by the twelve-argument constructor. The is... methods turn
 * the int flags into booleans by comparing against 1, or against 0 for the times gap. Each of them
 * is marked JSONField(serialize = false), so fastjson writes only the raw int fields and not these
 * derived values. clone gives a field-by-field copy, and since every field is a primitive or an
 * immutable String, the copy can be changed without touching the original.
 */
package com.galvilio.skiphappy.libs.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ICAFVoiceBCSettingParams implements Serializable, Cloneable{

    /**
     * Flags in this class count only 1 as on; the is... helpers treat any other value, including
     * the default 0, as off.
     */
    private int totalOpen;//广播开关
    private int voiceType;//广播类型
    private int fullMarksOpen;//满分评价
    private int fullMarkRpm;//满分转速
    /**
     * The two is...GapOpen helpers test bcGapType only; neither reads durationGapSecond or
     * timesGapTimes.
     */
    private int durationGapSecond;//播报间隔
    private int timesGapTimes;//播报间隔
    private int bcGapOpen;//播报间隔开关
    private int bcGapType;//播报间隔类型
    private int musicOpen;//音乐
    private int musicType;//音乐类型
    private String musicFileName;//音乐名称
    private int skipStartCountdown;//动画倒计时

    /**
     * Leaves every int at 0 and musicFileName null, so an empty instance can be made and then
     * filled through setters.
     */
    public ICAFVoiceBCSettingParams() {
    }

    public int getBcGapOpen() {
        return bcGapOpen;
    }

    public int getBcGapType() {
        return bcGapType;
    }

    public int getDurationGapSecond() {
        return durationGapSecond;
    }

    public int getFullMarkRpm() {
        return fullMarkRpm;
    }

    public int getFullMarksOpen() {
        return fullMarksOpen;
    }

    public String getMusicFileName() {
        return musicFileName;
    }

    public int getMusicOpen() {
        return musicOpen;
    }

    public int getMusicType() {
        return musicType;
    }

    public int getSkipStartCountdown() {
        return skipStartCountdown;
    }

    public int getTimesGapTimes() {
        return timesGapTimes;
    }

    public int getTotalOpen() {
        return totalOpen;
    }

    public int getVoiceType() {
        return voiceType;
    }

    /**
     * True only when bcGapType is exactly 1. Together with isTimesGapOpen this splits the type
     * into two cases, and any value other than 0 or 1 makes both return false.
     */
    @JSONField(serialize = false)
    public boolean isDurationGapOpen(){
        return this.bcGapType == 1;
    }

    @JSONField(serialize = false)
    public boolean isFullMarksOpen(){
        return this.fullMarksOpen == 1;
    }

    /**
     * Reads bcGapOpen, the on/off switch, not bcGapType; the chosen type is read by
     * isDurationGapOpen and isTimesGapOpen.
     */
    @JSONField(serialize = false)
    public boolean isMiddleOpen(){
        return this.bcGapOpen == 1;
    }

    @JSONField(serialize = false)
    public boolean isMusicOpen(){
        return this.musicOpen == 1;
    }

    /**
     * Example: totalOpen of 2 returns false, since only 1 counts as on.
     */
    @JSONField(serialize = false)
    public boolean isOpenTotal(){
        return totalOpen == 1;
    }

    /**
     * Returns true for the default bcGapType of 0, so a freshly built instance reports the times
     * gap as selected before any setter runs.
     */
    @JSONField(serialize = false)
    public boolean isTimesGapOpen(){
        return this.bcGapType == 0;
    }

    public void setBcGapOpen(int bcGapOpen) {
        this.bcGapOpen = bcGapOpen;
    }

    public void setBcGapType(int bcGapType) {
        this.bcGapType = bcGapType;
    }

    public void setDurationGapSecond(int durationGapSecond) {
        this.durationGapSecond = durationGapSecond;
    }

    public void setFullMarkRpm(int fullMarkRpm) {
        this.fullMarkRpm = fullMarkRpm;
    }

    public void setFullMarksOpen(int fullMarksOpen) {
        this.fullMarksOpen = fullMarksOpen;
    }

    public void setMusicFileName(String musicFileName) {
        this.musicFileName = musicFileName;
    }

    public void setMusicOpen(int musicOpen) {
        this.musicOpen = musicOpen;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setSkipStartCountdown(int skipStartCountdown) {
        this.skipStartCountdown = skipStartCountdown;
    }

    public void setTimesGapTimes(int timesGapTimes) {
        this.timesGapTimes = timesGapTimes;
    }

    public void setTotalOpen(int totalOpen) {
        this.totalOpen = totalOpen;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * Lists all twelve fields in declaration order. musicFileName is wrapped in quotes, so a null
     * name prints as 'null'.
     */
    @Override
    public String toString() {
        return "ICAFVoiceBCSettingParams{" +
                "totalOpen=" + totalOpen +//广播开关
                ", voiceType=" + voiceType +//广播类型
                ", fullMarksOpen=" + fullMarksOpen +//满分评价
                ", fullMarkRpm=" + fullMarkRpm +//满分转速
                ", durationGapSecond=" + durationGapSecond +//播报间隔
                ", timesGapTimes=" + timesGapTimes +//播报间隔
                ", bcGapOpen=" + bcGapOpen +//播报间隔开关
                ", bcGapType=" + bcGapType +//播报间隔类型
                ", musicOpen=" + musicOpen +//音乐
                ", musicType=" + musicType +//音乐类型
                ", musicFileName='" + musicFileName + '\'' +//音乐名称
                ", skipStartCountdown=" + skipStartCountdown +//动画倒计时
                '}';
    }

    /**
     * Assigns each argument to the field of the same name in the same order. All but one argument
     * are plain ints, so the compiler cannot catch two values passed in swapped positions.
     */
    public ICAFVoiceBCSettingParams(int totalOpen,//广播开关
                                    int voiceType,
                                    int fullMarksOpen,//满分评价
                                    int fullMarkRpm,
                                    int durationGapSecond,//播报间隔
                                    int timesGapTimes,
                                    int bcGapOpen,//播报间隔开关
                                    int bcGapType,
                                    int musicOpen,//音乐
                                    int musicType,
                                    String musicFileName,
                                    int skipStartCountdown
    ) {
        this.totalOpen = totalOpen;
        this.voiceType = voiceType;
        this.fullMarksOpen = fullMarksOpen;
        this.fullMarkRpm = fullMarkRpm;
        this.durationGapSecond = durationGapSecond;
        this.timesGapTimes = timesGapTimes;
        this.bcGapOpen = bcGapOpen;
        this.bcGapType = bcGapType;
        this.musicOpen = musicOpen;
        this.musicType = musicType;
        this.musicFileName = musicFileName;
        this.skipStartCountdown = skipStartCountdown;
    }

    /**
     * Object.clone copies every field. Because the class implements Cloneable, the null return
     * after the catch is reached only if cloning throws.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFVoiceBCSettingParams clone() {
        try {
            return (ICAFVoiceBCSettingParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
