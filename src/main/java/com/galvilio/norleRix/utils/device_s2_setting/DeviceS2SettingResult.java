/*
 * Holds the settings of one device, keyed by its MAC address, as a serializable bean with getters,
 * setters and a toString that prints every field. Switches are stored as ints, each defaulting to
 * 1; a new instance also starts with volume 50, broadcast frequency 100, rhythm 120 and heart-rate
 * limit 0.
 */
package com.galvilio.norleRix.utils.device_s2_setting;

import java.io.Serializable;

public class DeviceS2SettingResult implements Serializable {
    /**
     * Starts as an empty string rather than null, so readers get a non-null value until setMac is
     * given null.
     */
    private String mac = "";  //mac Address
    private int volume = 50;   //音量
    private int vibrate_open = 1;   //振动开关
    private int bc_assistant_open = 1; //广播辅助
    private int bc_frequency = 100; //广播频率
    private int metronome_open = 1; //节拍器开关
    private int rhythm = 120; //节奏
    private int hr_open = 1; //心率开关
    /**
     * Defaults to 0; no setter checks ranges, so any int is stored as given.
     */
    private int hr_limit = 0;  //心率上限

    public int getBc_assistant_open() {
        return bc_assistant_open;
    }

    public int getBc_frequency() {
        return bc_frequency;
    }

    public int getHr_limit() {
        return hr_limit;
    }

    public int getHr_open() {
        return hr_open;
    }

    public String getMac() {
        return mac;
    }

    public int getMetronome_open() {
        return metronome_open;
    }

    public int getRhythm() {
        return rhythm;
    }

    public int getVibrate_open() {
        return vibrate_open;
    }

    public int getVolume() {
        return volume;
    }

    public void setBc_assistant_open(int bc_assistant_open) {
        this.bc_assistant_open = bc_assistant_open;
    }

    public void setBc_frequency(int bc_frequency) {
        this.bc_frequency = bc_frequency;
    }

    public void setHr_limit(int hr_limit) {
        this.hr_limit = hr_limit;
    }

    public void setHr_open(int hr_open) {
        this.hr_open = hr_open;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMetronome_open(int metronome_open) {
        this.metronome_open = metronome_open;
    }

    public void setRhythm(int rhythm) {
        this.rhythm = rhythm;
    }

    public void setVibrate_open(int vibrate_open) {
        this.vibrate_open = vibrate_open;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Lists the fields in declaration order with mac in single quotes; a null mac prints as null.
     */
    @Override
    public String toString() {
        return "DeviceS2SettingResult{" +
                "mac='" + mac + '\'' +
                ", volume=" + volume +
                ", vibrate_open=" + vibrate_open +
                ", bc_assistant_open=" + bc_assistant_open +
                ", bc_frequency=" + bc_frequency +
                ", metronome_open=" + metronome_open +
                ", rhythm=" + rhythm +
                ", hr_open=" + hr_open +
                ", hr_limit=" + hr_limit +
                '}';
    }
}
