package com.galvilio.cameraskip.analyze_skip;

import com.galvilio.cameraskip.data.KeyPoint;

import java.io.Serializable;

/**
 * A sampled pose point at a given time, with optional keyPointHit and shoulder points; every
 * coordinate getter returns 0 when its point or coordinate is missing.
 */
public class SkipPoint implements Serializable {

    private long time;

    private KeyPoint keyPoint;
    /**
     * Read only by getHipX and getHipY; getLegLength uses it too.
     */
    private KeyPoint keyPointHit;
    private KeyPoint keyPointShoulder;

    public SkipPoint() {
    }

    public SkipPoint(long time, KeyPoint keyPoint) {
        this.time = time;
        this.keyPoint = keyPoint;
    }

    public float getHipX() {
        return keyPointHit == null || keyPointHit.getCoordinate() == null
                ? 0f
                : keyPointHit.getCoordinate().x;
    }

    public float getHipY() {
        return keyPointHit == null || keyPointHit.getCoordinate() == null
                ? 0f
                : keyPointHit.getCoordinate().y;
    }

    public KeyPoint getKeyPoint() {
        return keyPoint;
    }

    /**
     * If either point is missing its y counts as 0, so the result falls back to the other y.
     * Example: y 420, hip y 300 gives 120.
     */
    public float getLegLength() {
        return getY() - getHipY();
    }

    public float getShoulderX() {
        return keyPointShoulder == null || keyPointShoulder.getCoordinate() == null
                ? 0f
                : keyPointShoulder.getCoordinate().x;
    }

    public float getShoulderY() {
        return keyPointShoulder == null || keyPointShoulder.getCoordinate() == null
                ? 0f
                : keyPointShoulder.getCoordinate().y;
    }

    public long getTime() {
        return time;
    }

    public float getX() {
        return keyPoint == null || keyPoint.getCoordinate() == null
                ? 0f
                : keyPoint.getCoordinate().x;
    }

    public float getY() {
        return keyPoint == null || keyPoint.getCoordinate() == null
                ? 0f
                : keyPoint.getCoordinate().y;
    }

    public void setKeyPoint(KeyPoint keyPoint) {
        this.keyPoint = keyPoint;
    }

    public void setKeyPointHit(KeyPoint keyPointHit) {
        this.keyPointHit = keyPointHit;
    }

    public void setKeyPointShoulder(KeyPoint keyPointShoulder) {
        this.keyPointShoulder = keyPointShoulder;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // keyPointHit and keyPointShoulder are left out of this text.
        return "SkipPointInfo{" +
                "keyPoint=" + keyPoint +
                ", time=" + time +
                '}';
    }
}
