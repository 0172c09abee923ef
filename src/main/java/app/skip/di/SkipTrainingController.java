/*
 * Keeps the state of a grouped skipping session in one shared instance: the chosen mode, per-group
 * target, rest time and group count, plus totals summed from the device's SkipRecord. updateStatus
 * refreshes settings and sums from each record, updateTargets derives the whole-session targets,
 * and the is* checks compare these against a TrainingS2Params progress object that must be set
 * first. saveToCache and loadFromCache carry the five settings through SpHelper as JSON, and
 * buildSkipExtData packs a finished record with speed data from SkipSpeedManager.
 */
package app.skip.di;

import app.codec.DataCodec;
import app.codec.HrManager;

import android.text.TextUtils;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;

import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.Training;
import com.galvilio.norleRix.ui.s2.TrainingS2Params;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;

import devicedata.ICInterruptRecord;
import devicedata.SkipRecord;

import java.util.ArrayList;
import java.util.List;

public class SkipTrainingController {

    public static final String TAG = "G";

    /**
     * Shared instance handed out by getInstance; every caller reads and changes this same object
     * until it is replaced.
     */
    public static SkipTrainingController instance;

    public int groupCount = 5;
    /**
     * 951 is the value set for the device's interrupt-time mode and 753 for interrupt-count; every
     * mode check in this class branches on these two values.
     */
    public int skipMode = 951;
    //要跳的个数
    public int targetSkipCount = 100;
    //要跳的时间
    public int targetTime = 60;
    //休息时间
    public int restTime = 60;

    /**
     * Mode that was in force at the last updateTargets call.
     */
    public int modeSnapshot = 951;
    public int skipCountSum = 0;
    public int skipTimesSum = 0;
    public int groupIndex = 0;
    public TrainingS2Params trainingParams;
    public double distanceSum = 0;
    /**
     * Defaults to 1 and changes only through setGroupSize; this class only stores and returns it.
     */
    public int groupSize = 1;

    /**
     * totalCountTarget and totalTimeTarget are set only by updateTargets, each only in its own
     * mode, so the other keeps whatever value it had before.
     */
    public int totalCountTarget;//总个数
    public int totalTimeTarget;//总时长
    public int currentSpeed;//跳绳速度

    public HrManager skipRecorder = HrManager.getInstance().loadUserProfile();

    public boolean logEnabled = false;

    /**
     * Passing true discards the current instance so a fresh one is built; otherwise the existing
     * one is reused. A new instance gets its recorder replaced by reset() and its speed manager
     * switched to the S2 device.
     */
    public static SkipTrainingController getInstance(boolean isChongzuo){
        if (isChongzuo) instance = null;
        if (instance == null){
            instance = new SkipTrainingController();
            instance.skipRecorder = instance.skipRecorder.reset();
            instance.skipSpeedManager.setDeviceS2(true);
        }
        return instance;
    }

    public SkipSpeedManager skipSpeedManager=SkipSpeedManager.getInstance(true);//速度


    /**
     * Re-derives settings and totals from one device record. A null record, or one whose mode is
     * neither interrupt-time nor interrupt-count, leaves every field unchanged.
     */
    public void updateStatus(SkipRecord record) {
        if (record != null) {
            if (record.getMode() == ICSkipMode.ICSkipModeInterruptTime) {
                skipMode = 951;
            } else if (record.getMode() == ICSkipMode.ICSkipModeInterruptCount) {
                skipMode = 753;
            } else {
                return;
            }
            groupCount = record.getGroupCount();
            restTime = record.getRestTime();
            if (skipMode == 951) {
                targetTime = record.setting;
            } else if (skipMode == 753) {
                targetSkipCount = record.setting;
            }
            // Runs after groupCount and the target are updated, so the totals use the record's
            // values: setting 60 in time mode with 5 groups gives totalTimeTarget 300.
            updateTargets();
            groupIndex = record.currentGroup;
            // Sums restart at zero and are rebuilt from all interrupts, so passing the same record
            // twice does not double-count; interrupts of 30 and 45 skips give skipCountSum 75.
            skipCountSum = 0;
            skipTimesSum = 0;
            distanceSum = 0;
            if (record.getInterrupts() != null) {
                for (ICInterruptRecord record1 : record.getInterrupts()) {
                    skipCountSum += record1.getSkipCount();
                    skipTimesSum += record1.getSkipTimes();
                    distanceSum += record1.getDistance();
                }
            }
            currentSpeed = record.currentSpeed;
            // getStatus() is dereferenced here, so a record reaching this point needs a non-null
            // status.
            LogHelper.INSTANCE.logInfo(TAG, "skip status:" + record.getStatus().toString() + "  nCurrentSpeed:" + currentSpeed);
        }
    }

    //配置参数缓存
    public void saveToCache() {
        // Only the five settings are persisted, through a separate bean, and only the active
        // mode's target is copied into it; the bean keeps its default for the other target (100
        // count or 60 time). An empty JSON string is not written.
        updateTargets();
        SkipTrainingController params = new SkipTrainingController();
        if(skipMode == 951) {
            params.setTargetTime(targetTime);
        } else if(skipMode == 753) {
            params.setTargetCount(targetSkipCount);
        }
        params.setRestTime(restTime);
        params.setSkipMode(skipMode);
        params.setGroupCount(groupCount);
        String json = GsonUtil.beanToJson(params);
        if(TextUtils.isEmpty(json)) return;
        SpHelper.INSTANCE.setTrainingSelectDataS2(json);
    }

    public final void updateTargets() {
        modeSnapshot = skipMode;
        if (skipMode == 951) {
            totalTimeTarget = targetTime * groupCount;
        } else if (skipMode == 753) {
            totalCountTarget = targetSkipCount * groupCount;
        }
    }

    public TrainingS2Params getTrainingParams() {
        return trainingParams;
    }

    public double getDistance() {
        return distanceSum;
    }

    public int getTotalTimeTarget() {
        return totalTimeTarget;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public int getSkipCount() {
        return skipCountSum;
    }

    public void refreshSkipCount(boolean isShowTime) {
        skipSpeedManager.refreshSkipCount(isShowTime, getSkipCount(), currentSpeed);
    }

    public int getSkipTimes() {
        return skipTimesSum;
    }

    /** The seconds skipped over all groups so far (the same sum as getSkipTimes). */
    public int getTotalTime() {
        return skipTimesSum;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getRestTime() {
        return restTime;
    }

    public int getTargetCount() {
        return targetSkipCount;
    }

    public int getSkipMode() {
        return skipMode;
    }

    public int getTargetTime() {
        return targetTime;
    }

    public int getTotalCountTarget() {
        return totalCountTarget;
    }

    public int getModeSnapshot() {
        return modeSnapshot;
    }

    /**
     * False until setTrainingParams is called; after that, true while the progress index is below
     * groupCount, e.g. index 3 with 5 groups.
     */
    public boolean hasMoreGroups() {
        if (trainingParams == null) {
            return false;
        } else {
            return trainingParams.index < groupCount;
        }
    }

    /**
     * Count mode caps the session at 20000 total skips, so 5000 × 5 = 25000 is over. Every other
     * mode checks (targetTime + restTime) × groupCount against 5400, so a rest is counted for
     * every group: (60 + 60) × 5 = 600 stays within.
     */
    public boolean isTrainingOverLimit() {
        if (skipMode == 753) {
            if (targetSkipCount * groupCount > 20000) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((targetTime + restTime) * groupCount > 5400) {
                return true;
            }
            return false;
        }
    }

    /**
     * Valid only when the record's setting value, rest time and group count are all positive; a
     * null record returns false without logging.
     */
    public boolean isValidSettings(SkipRecord record) {
        boolean isValid = false;
        if(record == null) return false;
        if (record != null && record.getSettingValue() > 0 && record.getRestTime() > 0 && record.getGroupCount() > 0) {
            isValid = true;
        }
        if(!isValid) LogHelper.INSTANCE.logInfo(TAG, "isValidSettings false");
        return isValid;
    }

    public void setTrainingParams(TrainingS2Params params) {
        this.trainingParams = params;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public void setTargetCount(int targetCount) {
        this.targetSkipCount = targetCount;
    }

    public void setSkipMode(int skipMode) {
        this.skipMode = skipMode;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }

    public void addSkip(int duration) {
        skipRecorder.addHr(duration);
    }

    public void resetSkip() {
        skipRecorder.addInterruptEmpty2();
    }

    public void addInterrupt() {
        skipSpeedManager.addInterruptEmpty();
    }

    /**
     * Only the active mode's measure is compared: elapsed time in mode 951, skip count in mode
     * 753. Any other mode, or params not yet set, gives false.
     */
    public boolean isTargetReached(){
        if (null == trainingParams) return false;
        if (skipMode == 951){
            if (trainingParams.getTime() >= targetTime){
                return true;
            }
        }
        if (skipMode == 753 && trainingParams.getSkip_count() >= targetSkipCount) return true;
        return false;
    }

    /**
     * Returns true only when rest_time has reached restTime and index differs from groupCount:
     * with restTime 60, rest_time 58 gives false and 60 gives true, unless index equals
     * groupCount.
     */
    public boolean isResting(){
        if (null == trainingParams) return false;
        if (restTime - trainingParams.rest_time > 0 || groupCount == trainingParams.index){
            return false;
        }
        return true;
    }

    /**
     * True only with exactly three units of rest left, e.g. restTime 60 and rest_time 57; any
     * other gap gives false.
     */
    public boolean isRestCountdown(){
        if (null == trainingParams) return false;
        return (restTime - trainingParams.rest_time == 3);
    }

    public void destroy() {
        if(skipSpeedManager != null) skipSpeedManager.destroy();
    }

    /**
     * Returns an empty string unless logging is enabled and the recorder holds data.
     */
    public String getDataJson() {
        String json = "";
        if(logEnabled) {
            if(skipRecorder.hasHrData()) {
                json = GsonUtil.beanToJson(skipRecorder.calculateHrResult());
            }
        }
        return json;
    }

    /**
     * Reads the recorder's last entry as an Integer; with no data, or with a negative entry, the
     * result is -1.
     */
    public int getLastSkipCount() {
        int count = -1;
        if(skipRecorder.hasHrData()) {
            count = (Integer) skipRecorder.getHrList().get(skipRecorder.getHrList().size() - 1);
        }
        if(count < 0) {
            count = -1;
        }
        return count;
    }

    /**
     * Any mode other than 951 reports the count target.
     */
    public int getTargetValue() {
        int value;
        if (skipMode == 951) {
            value = targetTime;
        } else {
            value = targetSkipCount;
        }
        return value;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Expects a non-null record whose interrupt list is non-null. Each interrupt adds a type-0
     * entry with its skip count and times and, when its interruptTime is positive, a type-1 entry
     * plus one to the count and its time to the sum: interruptTime 5 then 0 give three entries,
     * interruptCounts 1, interruptSkipSum 5. totalTimeTarget is whatever the last updateTargets
     * left.
     */
    public SkipExtData buildSkipExtData(SkipRecord record) {
        int interruptCounts = 0;
        int interruptSkipSum = 0;
        List<Training> trainingList = new ArrayList<>();
        int length = record.getInterrupts().size();
        for (int i = 0; i < length; i++) {
            ICInterruptRecord interruptRecord = record.getInterrupts().get(i);
            trainingList.add(new Training(0, interruptRecord.getSkipCount(), interruptRecord.getSkipTimes()));
            if (interruptRecord.getInterruptTime() > 0) {
                //中断次数
                trainingList.add(new Training(1,
                        0, interruptRecord.getInterruptTime()));
                interruptCounts++;
                interruptSkipSum += interruptRecord.getInterruptTime();
            }
        }
        String increments = skipSpeedManager.getEncodeIncrementalSkipData();
        String speedData = skipSpeedManager.getEncodeS2SpeedData();
        String encode = DataCodec.encodeTrainingData(trainingList);
        SkipExtData skipExtData = new SkipExtData(0, record.getTotalSkipCount(), record.freqCount,
                record.getTotalTime(), interruptSkipSum, interruptCounts,
                new ArrayList<>(), 0,
                encode, increments, speedData,
                0, 0, 0, 0, totalTimeTarget, null);
        skipExtData.setS2_max_speed(skipSpeedManager.getnS2MaxSpeed());
        return skipExtData;
    }

    /**
     * Restores the five settings written by saveToCache; when no data comes back, the current
     * values stay.
     */
    public void loadFromCache() {
        SkipTrainingController selectData = GsonUtil.jsonToTrainingSelectData2(SpHelper.INSTANCE.getTrainingSelectDataS2());
        if(selectData != null) {
            skipMode = selectData.getSkipMode();
            targetSkipCount = selectData.getTargetCount();
            targetTime = selectData.getTargetTime();
            restTime = selectData.getRestTime();
            groupCount = selectData.getGroupCount();
        }
    }
}
