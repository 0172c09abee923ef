package com.galvilio.norleRix.utils.skip_speed;

import android.text.TextUtils;

import app.codec.DataCodec;

import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * The skipping speed of the running session, kept the way HrManager keeps heart rates: the jumps
 * added in each second since the first count (-1 for a second in which the rope was disconnected).
 * The speed is the jumps of the last WINDOW seconds as jumps per minute. The seconds are stored
 * in a skip record's ext_data as skip_process_data (DataCodec.encodeCompressed); an S2 rope
 * reports its own speed, stored as s2_speed_data (DataCodec.encodeHexTriples).
 */
public class SkipSpeedManager {
    public static final int WINDOW = 10;

    public interface OnCalculateSpeedListener {
        void onCalculateSpeed();
    }

    private static SkipSpeedManager instance;

    /** The shared manager of the session; created on first use when create is true. */
    public static synchronized SkipSpeedManager getInstance(boolean create) {
        if (instance == null && create) {
            instance = new SkipSpeedManager();
        }
        return instance;
    }

    private final List<Integer> increments = new ArrayList<>();
    private final List<Integer> s2Speeds = new ArrayList<>();
    private long startSecond;
    private int lastCount;
    private int nCurrentSpeed;
    private int nS2MaxSpeed;
    private boolean deviceS2;
    private transient OnCalculateSpeedListener listener; // a screen callback, not kept when a training plan is saved as JSON

    private static long nowSecond() {
        return System.currentTimeMillis() / 1000L;
    }

    private int currentIndex() {
        if (increments.isEmpty()) {
            startSecond = nowSecond();
        }
        return (int) (nowSecond() - startSecond);
    }

    /** Adds the jumps since the last count to the given second. A lower count starts a new count. */
    private void record(int index, int skipCount) {
        int delta = skipCount - lastCount;
        lastCount = skipCount;
        if (delta < 0) {
            delta = 0;
        }
        while (increments.size() <= index) {
            increments.add(0);
        }
        int old = increments.get(index);
        increments.set(index, Math.max(old, 0) + delta);
    }

    private static int windowSpeed(List<Integer> list, int end) {
        int sum = 0;
        for (int i = Math.max(0, end - WINDOW + 1); i <= end; i++) {
            if (list.get(i) > 0) {
                sum += list.get(i);
            }
        }
        return sum * 60 / WINDOW;
    }

    private void notifySpeed() {
        if (listener != null) {
            listener.onCalculateSpeed();
        }
    }

    /** A count from the rope; a stopped rope has no current speed. */
    public synchronized void refreshSkipCount(boolean isStop, int skipCount) {
        int index = currentIndex();
        record(index, skipCount);
        nCurrentSpeed = isStop ? 0 : windowSpeed(increments, increments.size() - 1);
        notifySpeed();
    }

    /** A count with the speed an S2 rope measured itself, which is kept as its speed curve. */
    public synchronized void refreshSkipCount(boolean isStop, int skipCount, int speed) {
        int index = currentIndex();
        record(index, skipCount);
        if (deviceS2 && speed >= 0) {
            s2Speeds.add(speed);
            nS2MaxSpeed = Math.max(nS2MaxSpeed, speed);
            nCurrentSpeed = isStop ? 0 : speed;
        } else {
            nCurrentSpeed = isStop ? 0 : windowSpeed(increments, increments.size() - 1);
        }
        notifySpeed();
    }

    /** A count stamped with the rope's own elapsed seconds instead of this device's clock. */
    public synchronized void refreshSkipCount(int time, int skipCount, int elapsedTime) {
        if (increments.isEmpty()) {
            startSecond = nowSecond() - Math.max(elapsedTime, 0);
        }
        record(Math.max(elapsedTime, 0), skipCount);
        nCurrentSpeed = windowSpeed(increments, increments.size() - 1);
        notifySpeed();
    }

    /** The rope was disconnected: the current second counts as empty. */
    public synchronized void addInterruptEmpty() {
        int index = currentIndex();
        while (increments.size() < index) {
            increments.add(0);
        }
        if (increments.size() == index) {
            increments.add(-1);
        } else if (increments.get(index) == 0) {
            increments.set(index, -1);
        }
        nCurrentSpeed = 0;
    }

    public synchronized int getnCurrentSpeed() {
        return nCurrentSpeed;
    }

    public synchronized int getnS2MaxSpeed() {
        return nS2MaxSpeed;
    }

    public synchronized String getEncodeIncrementalSkipData() {
        return DataCodec.encodeCompressed(new ArrayList<>(increments));
    }

    public synchronized String getEncodeS2SpeedData() {
        return DataCodec.encodeHexTriples(new ArrayList<>(s2Speeds));
    }

    public boolean isDeviceS2() {
        return deviceS2;
    }

    public boolean getDeviceS2() {
        return deviceS2;
    }

    public void setDeviceS2(boolean deviceS2) {
        this.deviceS2 = deviceS2;
    }

    public void setOnCalculateSpeedListener(OnCalculateSpeedListener listener) {
        this.listener = listener;
    }

    /** Ends the session: its seconds, speeds and listener are dropped. */
    public synchronized void destroy() {
        increments.clear();
        s2Speeds.clear();
        startSecond = 0;
        lastCount = 0;
        nCurrentSpeed = 0;
        nS2MaxSpeed = 0;
        listener = null;
    }

    /**
     * The speed curve of a stored record: the S2 rope's own speeds when it has them, else the
     * speed of each second worked out from its skip_process_data. Null without either.
     */
    public SkipSpeedResult getSkipSpeedResult(RoomSkip skip, SkipExtData extData) {
        if (extData == null) {
            return null;
        }
        List<Integer> speeds = new ArrayList<>();
        if (!TextUtils.isEmpty(extData.getS2_speed_data())) {
            List parsed = DataCodec.parseHexTriples(extData.getS2_speed_data());
            if (parsed != null) {
                for (Object value : parsed) {
                    speeds.add((Integer) value);
                }
            }
        } else if (!TextUtils.isEmpty(extData.getSkip_process_data())) {
            List<Integer> seconds = new ArrayList<>();
            for (Object value : DataCodec.decodeCompressed(extData.getSkip_process_data())) {
                seconds.add((Integer) value);
            }
            for (int i = 0; i < seconds.size(); i++) {
                speeds.add(seconds.get(i) < 0 ? -1 : windowSpeed(seconds, i));
            }
        }
        if (speeds.isEmpty()) {
            return null;
        }
        int max = 0;
        int active = 0;
        for (int speed : speeds) {
            max = Math.max(max, speed);
            if (speed >= 0) {
                active++;
            }
        }
        SkipSpeedResult result = new SkipSpeedResult();
        result.setListSpeed(speeds);
        result.setnSpeedMax(max);
        int count = skip != null ? skip.getSkip_count() : 0;
        result.setnSpeedAverage(active > 0 ? count * 60 / active : 0);
        return result;
    }
}
