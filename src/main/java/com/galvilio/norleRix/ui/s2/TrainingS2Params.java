package com.galvilio.norleRix.ui.s2;

/**
 * Where an S2 rope's group training stands, from the last group record the rope sent: the
 * seconds and skips of the current group, its rest seconds and which group it is.
 */
public class TrainingS2Params {
    public int time;
    public int skip_count;
    public int rest_time;
    public int index;

    public TrainingS2Params(int time, int skip_count, int rest_time, int index) {
        this.time = time;
        this.skip_count = skip_count;
        this.rest_time = rest_time;
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public int getSkip_count() {
        return skip_count;
    }
}
