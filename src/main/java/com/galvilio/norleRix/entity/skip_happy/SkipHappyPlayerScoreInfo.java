/*
 * Holds one player's result in a skip-rope ranking: seat and doll numbers, final rank, device mac,
 * jump count and time. Instances are Serializable and fit a multi-item list adapter, which reads
 * getItemType to pick the row kind. Every instance reports the same type.
 */
package com.galvilio.norleRix.entity.skip_happy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SkipHappyPlayerScoreInfo  implements Serializable, MultiItemEntity {

    /**
     * "player_number": 0,
     * "doll_number": 1,
     * "ranking_number": 1,
     * "skip_count": 246,
     * "skip_time": 60
     */
    private int player_number;//参与序号，从0开始

    private int doll_number;//玩偶编号,从0开始

    private int ranking_number;//最终排名，从1开始

    private String mac;

    private int skip_count;//跳绳个数

    private int skip_time;//跳绳时间

    public int getDoll_number() {
        return doll_number;
    }

    public String getMac() {
        return mac;
    }

    public int getPlayer_number() {
        return player_number;
    }

    public int getRanking_number() {
        return ranking_number;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public int getSkip_time() {
        return skip_time;
    }

    public void setDoll_number(int doll_number) {
        this.doll_number = doll_number;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPlayer_number(int player_number) {
        this.player_number = player_number;
    }

    public void setRanking_number(int ranking_number) {
        this.ranking_number = ranking_number;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public void setSkip_time(int skip_time) {
        this.skip_time = skip_time;
    }

    /**
     * Arguments follow field order, with mac fourth between ranking_number and skip_count.
     * Swapping two neighbouring int arguments still compiles, so check the order at each call
     * site.
     */
    public SkipHappyPlayerScoreInfo(int player_number, int doll_number, int ranking_number, String mac, int skip_count, int skip_time) {
        this.player_number = player_number;
        this.doll_number = doll_number;
        this.ranking_number = ranking_number;
        this.mac = mac;
        this.skip_count = skip_count;
        this.skip_time = skip_time;
    }

    /**
     * Leaves every int at 0 and mac null. ranking_number therefore reads 0, below its 1-based
     * range, until a setter fills it.
     */
    public SkipHappyPlayerScoreInfo() {
    }

    @Override
    public int getItemType() {
        // Returns the constant 2 for every instance. The adapter uses it as the view type, so
        // changing it moves these rows to a different registered layout.
        return 2;
    }
}
