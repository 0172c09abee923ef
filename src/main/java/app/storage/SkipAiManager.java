/*
 * Tracks one skipping session as a process-wide singleton and builds its RoomSkip record and
 * SkipExtData summary. start resets state and, after a 500 ms delay, beginRun sets running and
 * starts a timer whose tick copies the current count and elapsed time into the record; countSkip
 * does the same for each detected skip. Taps more than 1300 ms apart split the session into
 * SkipFreq segments, and stop closes the last segment and fills in calories, rates and totals.
 * Static helpers place each session's video under a per-user directory.
 */
package app.storage;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.SkipFreq;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.TimeConverter;

import app.worker.PeriodicTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkipAiManager {

    /**
     * Lock guarding the lazy creation in getInstance.
     */
    public static final Integer LOCK = 1;
    public static SkipAiManager instance;

    public int mode;                  // 1: 计时模式, 2: 计数模式
    public int targetCount;           // 目标（秒数或次数）
    public RoomSkip roomSkip;
    public SkipExtData extData;
    public List<SkipFreq> freqs = new ArrayList<>(); // 跳跃频率记录
    public long lastTapTime = 0;      // 上次跳跃时间
    /**
     * Sum of the gaps of at most 1300 ms between consecutive taps, in milliseconds; stop turns it
     * into whole seconds of actual time.
     */
    public long activeTime = 0;       // 有效运动时间
    public long startTime;            // 开始时间
    public int skipCount;             // 跳跃次数
    public PeriodicTimer timer;
    /**
     * Set only by beginRun and cleared by stop; countSkip ignores taps while it is false.
     */
    public boolean running = false;
    private Handler startHandler;
    private Runnable pendingBegin;

    public SkipAiManager() {
    }

    public interface StopListener {
        void onStop();
    }

    public StopListener listener;

    public void notifyListener() {
        if (listener != null) {
            listener.onStop();
        }
    }

    public static SkipAiManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SkipAiManager();
            }
        }
        return instance;
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    /**
     * Handler() binds to the calling thread's Looper, so start must run on a thread that has one.
     * Taps in the 500 ms before beginRun are ignored, while elapsed time already counts from
     * startTime.
     */
    public void start(int mode, int target) {
        this.mode = mode;
        this.targetCount = target;
        this.startTime = System.currentTimeMillis();
        this.roomSkip = SkipUtils.INSTANCE.createAccountSkip(5, target);
        this.roomSkip.setDevice_id("skip_ai_camera");
        // Stored in whole seconds; hasVideo and deleteVideo rebuild the video path from this
        // value, matching prepareVideoPath, which uses startTime / 1000.
        this.roomSkip.setMeasured_time((int) (startTime / 1000));
        this.extData = new SkipExtData();
        this.freqs.clear();
        this.lastTapTime = 0;
        this.skipCount = 0;
        this.activeTime = 0;
        startHandler = new Handler();
        pendingBegin = () -> beginRun();
        startHandler.postDelayed(pendingBegin, 500);
    }

    public void startTimer() {
        // Dropping any earlier timer first keeps a single timer calling tick.
        cancelTimer();
        timer = PeriodicTimer.create(1000, this::tick);
        timer.start();
    }

    public void stop() {
        // Removing the pending beginRun lets a stop within the first 500 ms leave running false
        // and return without building stats.
        if (startHandler != null) startHandler.removeCallbacks(pendingBegin);
        cancelTimer();
        if (!running) {
            return;
        }
        running = false;
        // Closes the trailing segment before totals are read; it uses the elapsed time last
        // written by tick or countSkip.
        saveFreq();
        int actual = (int) (activeTime / 1000);
        // Elapsed time must be set before getAvgFreq, which divides the record's count by it.
        roomSkip.setElapsed_time(getElapsedSeconds());
        roomSkip.setFreqs(freqs);
        roomSkip.setCalories_burned(calcCalories(actual, roomSkip.getWeight()));
        roomSkip.setAvg_freq(getAvgFreq());
        roomSkip.setFastest_freq(getFastestFreq());
        extData.setActual_time(actual);
        extData.setMost_jump(getMostJump());
        // One less than the number of segments, never below zero.
        extData.setFreq_count(freqs.size() - 1 > 0 ? freqs.size() - 1 : 0);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.stop();
        }
        timer = null;
    }

    public synchronized void countSkip() {
        if (startTime <= 0 || roomSkip == null || !running) {
            return;
        }
        // Runs before the increment, so a segment closed by a long gap holds the skips before this
        // tap, and this tap starts the next segment.
        recordFreq();
        skipCount++;
        // In count mode the count stops at the target: with target 100, a 101st call leaves it at
        // 100.
        if (mode == 2 && skipCount > targetCount) {
            skipCount = targetCount;
        }
        roomSkip.setSkip_count(skipCount);
        roomSkip.setElapsed_time(getElapsedSeconds());
        notifyListener();
        LogHelper.INSTANCE.logInfo("SkipAiManager", roomSkip.toString());
    }

    public int calcRate(int count, int seconds) {
        // Skips per minute, truncated: 45 skips in 30 s gives 90. Zero or negative inputs give 0.
        return (int) (count > 0 && seconds > 0 ? count / (double) seconds * 60D : 0);
    }

    public double calcCalories(int seconds, double weight) {
        if (seconds <= 0 || weight <= 0) {
            return 0;
        }
        // seconds × weight × 12 / 3600, truncated; 600 s at weight 60 gives 120. Positive inputs
        // that land below one, such as 5 s at weight 50 (0.83), are raised to 1.
        double cal = (int) (seconds * (weight * 12) * 1000 / 3600 / 1000);
        return cal < 1 ? 1 : cal;
    }

    public int getMostJump() {
        if (freqs != null && freqs.size() > 0) {
            int most = 0;
            for (SkipFreq freq : freqs) {
                if (freq.getSkip_count() > most) {
                    most = freq.getSkip_count();
                }
            }
            return most;
        }
        return 0;
    }

    public RoomSkip getRecord() {
        // Returns a new empty record rather than null when no session has started; that object is
        // not stored.
        return roomSkip != null ? roomSkip : new RoomSkip();
    }

    public int getElapsedSeconds() {
        // Wall-clock time since start, including the 500 ms startup delay and any pauses. In timed
        // mode it is capped at the target, so 65 s with target 60 gives 60.
        int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (mode == 1 && elapsed > targetCount) {
            return targetCount;
        }
        return elapsed;
    }

    public SkipExtData getExtData() {
        return extData != null ? extData : new SkipExtData();
    }

    public int getAvgFreq() {
        return calcRate(roomSkip.getSkip_count(), roomSkip.getElapsed_time());
    }

    public int getFastestFreq() {
        int fastest = 0;
        for (SkipFreq freq : freqs) {
            // Segments with zero duration or zero count rate 0 through calcRate.
            int rate = calcRate(freq.getSkip_count(), freq.getDuration());
            if (rate > fastest) {
                fastest = rate;
            }
        }
        return fastest;
    }

    public int getSkipCountSum() {
        if (freqs != null && freqs.size() > 0) {
            int sum = 0;
            for (SkipFreq freq : freqs) {
                sum += freq.getSkip_count();
            }
            return sum;
        }
        return 0;
    }

    public int getDurationSum() {
        if (freqs != null && freqs.size() > 0) {
            int sum = 0;
            for (SkipFreq freq : freqs) {
                sum += freq.getDuration();
            }
            return sum;
        }
        return 0;
    }

    public String prepareVideoPath() {
        File dir = new File(getUserVideoDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name combines the record's data id with the start time in seconds.
        return getVideoPath(roomSkip.getData_id(), startTime / 1000);
    }

    public void saveFreq() {
        if (roomSkip != null) {
            int duration = getDurationSum();
            int skipFreq = getSkipCountSum();
            // Whatever the recorded segments do not cover becomes a final segment, but only when
            // both its seconds and its skips are positive.
            int elapsed = roomSkip.getElapsed_time() - duration;
            int skip = roomSkip.getSkip_count() - skipFreq;
            if (elapsed > 0 && skip > 0) {
                freqs.add(new SkipFreq(elapsed, skip));
            }
        }
    }

    public void recordFreq() {
        // The first tap only stamps the time.
        if (lastTapTime <= 0) {
            lastTapTime = System.currentTimeMillis();
            return;
        }
        long curTime = System.currentTimeMillis();
        // Example: taps at 0, 500 and 1000 ms add 1000 ms of active time. A next tap at 3000 ms is
        // a 2000 ms gap, so it closes a segment (totals minus the earlier segments' sums) and adds
        // nothing to activeTime.
        if (curTime - lastTapTime > 1300) {
            freqs.add(new SkipFreq(getElapsedSeconds() - getDurationSum(), skipCount - getSkipCountSum()));
        } else {
            activeTime += curTime - lastTapTime;
        }
        lastTapTime = curTime;
    }

    public boolean isRunning() {
        return running;
    }

    public void beginRun() {
        running = true;
        startTimer();
    }

    public void tick() {
        // Refreshes the record each timer period so listeners see time advance between taps.
        roomSkip.setSkip_count(skipCount);
        roomSkip.setElapsed_time(getElapsedSeconds());
        notifyListener();
    }

    public void release() {
        listener = null;
        if (startHandler != null) startHandler.removeCallbacks(pendingBegin);
        cancelTimer();
        // Clearing the singleton makes the next getInstance create a fresh manager.
        instance = null;
    }

    // ── 视频文件管理 ──

    public static final String baseDir = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "skip_ai";

    /**
     * baseDir is computed when the class loads, so BaseApplication.instance must exist by then. A
     * null or empty uid falls back to "nouser".
     */
    public static String getUserVideoDir() {
        String uid = SpHelper.INSTANCE.getUid2();
        if (TextUtils.isEmpty(uid)) {
            uid = "nouser";
        }
        return baseDir + File.separator + uid;
    }

    public static String getVideoFileName(long measuredTime) {
        return TimeConverter.INSTANCE.formatCompactDateTime(measuredTime) + ".mp4";
    }

    public static String getVideoPath(String dataId, long measuredTime) {
        return getUserVideoDir() + File.separator + dataId + "_" + TimeConverter.INSTANCE.formatCompactDateTime(measuredTime) + ".mp4";
    }

    public static boolean hasVideo(RoomSkip record) {
        if (record == null) {
            return false;
        }
        // Built from measured_time, so it finds the file prepareVideoPath named for the same data
        // id.
        String path = getVideoPath(record.getData_id(), record.getMeasured_time());
        return new File(path).exists();
    }

    public static boolean deleteVideo(RoomSkip record) {
        if (record == null) {
            return false;
        }
        if (hasVideo(record)) {
            // Returns false for a null record or a missing file; otherwise returns the result of
            // FileUtils.delete.
            return FileUtils.delete(getVideoPath(record.getData_id(), record.getMeasured_time()));
        }
        return false;
    }
}
