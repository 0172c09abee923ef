package com.galvilio.norleRix.utils.madel;

import java.io.Serializable;

/**
 * One got medal's detail, kept as JSON in the medal progress result map (medal id : json): when it
 * was got, the best star level and how many times its challenge was done.
 */
public class MedalDetailInfo implements Serializable {

    private int time_got_medal;
    private int star_level;
    private int challenge_times;

    public int getTime_got_medal() {
        return time_got_medal;
    }

    public void setTime_got_medal(int time_got_medal) {
        this.time_got_medal = time_got_medal;
    }

    public int getStar_level() {
        return star_level;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }

    public int getChallenge_times() {
        return challenge_times;
    }

    public void setChallenge_times(int challenge_times) {
        this.challenge_times = challenge_times;
    }
}
