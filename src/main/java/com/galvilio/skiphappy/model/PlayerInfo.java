/*
 * Keeps the live state of one player in a skipping session. This covers device name and mac,
 * signal, target setting and mode, the latest SkipRecord, running count and time, ranking and
 * display flags, doll animation settings and a list of SkipCacheInfo entries. Fields are plain
 * state read and written through accessors; the only derived value is isCountDownComplete. clone
 * copies field by field, so the doll settings, the SkipRecord and the cache list stay shared
 * between the copy and the original.
 */
package com.galvilio.skiphappy.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import devicedata.SkipRecord;

/**
 * 玩家信息
 */

public class PlayerInfo implements Serializable, Cloneable {
    private String strDeviceName;
    private String strMac;//mac
    private int rssi;//信号
    /**
     * Target compared with skipCount in isCountDownComplete; a value of 0 or less never completes.
     */
    private int skippingSetting;//跳绳设置
    private int skippingMode;//跳绳模式
    private SkipRecord icSkipData;//跳数据
    private int skipCount              = 0;//跳次
    private int skipTime               = 0;//时间
    private int playerNumber;//编号
    private boolean isLast;//最后结束
    private boolean isBest;//最佳
    private DollParams dollParams;//娃娃动画
    private int rankingNumber;//排名
    /**
     * Starts true, unlike the other flags here, which start false.
     */
    private boolean isFirstReceiveData = true;//第一次接收数据
    private int playCount              = 0;//播放次数
    private boolean isStabilized;//数据稳定
    private boolean isDollAnimStart    = false;//动画开始
    private boolean isConnect          = false;//连接成功
    private boolean isOnFire;//跳绳破防
    /**
     * Neither constructor changes this default of 150; only setnDollDuration does.
     */
    private int nDollDuration = 150;//播放每帧动画的时间间隔
    /**
     * Defaults to 1 with the no-argument constructor; the seven-argument constructor overwrites
     * it. It is separate from skippingMode, which is the field isCountDownComplete reads.
     */
    private int skipMode               = 1;
    /**
     * Left out of fastjson output. It starts as an empty ArrayList, so getListSkipCache returns a
     * list until setListSkipCache replaces it, possibly with null.
     */
    @JSONField(serialize = false)
    private List<SkipCacheInfo> listSkipCache = new ArrayList<>();//跳绳cache

    public PlayerInfo() {
    }

    /**
     * Shallow copy via Object.clone: primitives and flags are duplicated, but listSkipCache,
     * dollParams and icSkipData still point to the same objects. Adding to the copy's cache list
     * therefore also changes the original's, and DollParams.clone is not called here.
     */
    @Override
    public PlayerInfo clone() {
        try {
            return (PlayerInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DollParams getDollParams() {
        return dollParams;
    }

    public SkipRecord getIcSkipData() {
        return icSkipData;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this player.
     */
    public List<SkipCacheInfo> getListSkipCache() {
        return listSkipCache;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public int getRankingNumber() {
        return rankingNumber;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public int getSkipMode() {
        return skipMode;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getSkippingMode() {
        return skippingMode;
    }

    public int getSkippingSetting() {
        return skippingSetting;
    }

    public String getStrDeviceName() {
        return strDeviceName;
    }

    public String getStrMac() {
        return strMac;
    }

    /**
     * True only when skippingMode is 2, the data is marked stabilized, a positive target is set
     * and skipCount has reached it. Example: a setting of 100 with count 100 gives true, count 99
     * gives false, and a setting of 0 gives false at any count.
     */
    public boolean isCountDownComplete() {
        return skippingMode == 2 && (isStabilized && skippingSetting > 0 && skipCount >= skippingSetting);
    }

    public void setDollParams(DollParams dollParams) {
        this.dollParams = dollParams;
    }

    public void setIcSkipData(SkipRecord icSkipData) {
        this.icSkipData = icSkipData;
    }

    public void setListSkipCache(List<SkipCacheInfo> listSkipCache) {
        this.listSkipCache = listSkipCache;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public void setRankingNumber(int rankingNumber) {
        this.rankingNumber = rankingNumber;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setSkipMode(int skipMode) {
        this.skipMode = skipMode;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setSkippingMode(int skippingMode) {
        this.skippingMode = skippingMode;
    }

    public void setSkippingSetting(int skippingSetting) {
        this.skippingSetting = skippingSetting;
    }

    public void setStrDeviceName(String strDeviceName) {
        this.strDeviceName = strDeviceName;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }


    public boolean isBest() {
        return isBest;
    }

    public boolean isDollAnimStart() {
        return isDollAnimStart;
    }

    public boolean isFirstReceiveData() {
        return isFirstReceiveData;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isOnFire() {
        return isOnFire;
    }

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setBest(boolean best) {
        isBest = best;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setDollAnimStart(boolean dollAnimStart) {
        isDollAnimStart = dollAnimStart;
    }

    public void setFirstReceiveData(boolean firstReceiveData) {
        isFirstReceiveData = firstReceiveData;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setOnFire(boolean onFire) {
        isOnFire = onFire;
    }

    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    public int getnDollDuration() {
        return nDollDuration;
    }

    public void setnDollDuration(int nDollDuration) {
        this.nDollDuration = nDollDuration;
    }

    /**
     * Sets seven fields. Everything else keeps its declared default, for example skipCount 0,
     * nDollDuration 150, isFirstReceiveData true and an empty cache list.
     */
    public PlayerInfo(int skipMode,
                      int playerNumber,//编号
                      String strMac,
                      boolean isBest,//最佳
                      DollParams dollParams,//娃娃动画
                      int rankingNumber,//排名
                      boolean isOnFire//跳绳破防
    ) {
        this.skipMode = skipMode;
        this.playerNumber = playerNumber;
        this.strMac = strMac;
        this.isBest = isBest;
        this.dollParams = dollParams;
        this.rankingNumber = rankingNumber;
        this.isOnFire = isOnFire;
    }

}
