package com.galvilio.norleRix.entity;

import java.io.Serializable;

public class ChallengeGoldenRabbitInfo implements Serializable {

    private int start_time;
    private int total_skip_count;

    public int getStart_time() {
        return start_time;
    }

    public int getTotal_skip_count() {
        return total_skip_count;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setTotal_skip_count(int total_skip_count) {
        this.total_skip_count = total_skip_count;
    }
}
