/*
 * Pairs a skip count with a time as one cache entry, the element type of PlayerInfo's
 * listSkipCache. The time is a long here, while PlayerInfo keeps its own skipTime as an int.
 */
package com.galvilio.skiphappy.model;

import java.io.Serializable;

public class SkipCacheInfo implements Serializable{
    private int skipCount;
    private long skipTime;

    public SkipCacheInfo(int skipCount, long skipTime) {
        this.skipCount = skipCount;
        this.skipTime = skipTime;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public long getSkipTime() {
        return skipTime;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setSkipTime(long skipTime) {
        this.skipTime = skipTime;
    }
}
