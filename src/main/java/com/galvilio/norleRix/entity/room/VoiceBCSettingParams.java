/*
 * Adds three int fields to ICAFVoiceBCSettingParams and carries them through the full constructor,
 * clone and toString.
 */
package com.galvilio.norleRix.entity.room;

import com.galvilio.skiphappy.libs.entity.ICAFVoiceBCSettingParams;

/**
 * The voice broadcast settings of the app: ICAFVoiceBCSettingParams with the per-kind interval
 * switches of the settings before version 1.45 (durationGapOpen, timesGapOpen) and the flag that
 * their move to bcGapOpen/bcGapType is done (handleV145).
 */
public class VoiceBCSettingParams extends ICAFVoiceBCSettingParams {
    private int durationGapOpen;
    private int timesGapOpen;
    private int handleV145;

    public VoiceBCSettingParams() {
    }

    /**
     * Hands everything except durationGapOpen, timesGapOpen and handleV145 to the parent, in the
     * parent's parameter order. As a result, durationGapSecond and timesGapTimes go up without
     * their switches.
     */
    public VoiceBCSettingParams(int totalOpen, int voiceType, int fullMarksOpen, int fullMarkRpm,
                                int durationGapOpen, int durationGapSecond, int timesGapOpen, int timesGapTimes,
                                int bcGapOpen, int bcGapType, int musicOpen, int musicType, String musicFileName,
                                int skipStartCountdown, int handleV145) {
        super(totalOpen, voiceType, fullMarksOpen, fullMarkRpm, durationGapSecond, timesGapTimes, bcGapOpen,
                bcGapType, musicOpen, musicType, musicFileName, skipStartCountdown);
        this.durationGapOpen = durationGapOpen;
        this.timesGapOpen = timesGapOpen;
        this.handleV145 = handleV145;
    }

    /**
     * Returns the stored int as it is, not a boolean.
     */
    public int isHandleV145() {
        return handleV145;
    }

    public void setHandleV145(int handleV145) {
        this.handleV145 = handleV145;
    }

    @Override
    public VoiceBCSettingParams clone() {
        // Relies on the parent's clone producing an instance of this class; if it built a plain
        // ICAFVoiceBCSettingParams, the cast would throw ClassCastException.
        return (VoiceBCSettingParams) super.clone();
    }

    @Override
    public String toString() {
        // Puts the three added fields first, then the parent's own text.
        return "VoiceBCSettingParams{durationGapOpen=" + durationGapOpen + ", timesGapOpen=" + timesGapOpen
                + ", handleV145=" + handleV145 + ", " + super.toString() + "}";
    }
}
