package devicedata;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the device SDK's skip record (cn.galvilio.icdevicemanager, which no registry
 * serves): one reading of a rope during a session; the last one of a session is stabilized.
 */
public class SkipRecord implements Cloneable {
    /** one frequency entry: the count skipped over a duration in seconds */
    public static class Freq {
        public int duration;
        public int count;

        public Freq(int duration, int count) {
            this.duration = duration;
            this.count = count;
        }
    }

    public boolean isStabilized;
    /** session start, epoch seconds */
    public int time;
    public int skipCount;
    public int elapsedTime;
    public int actualTime;
    public int curSpeed;
    public ICConstant.ICSkipMode mode;
    public int setting;
    public int settingRestTime;
    public int settingGroup;
    public int avgFreq;
    public int fastestFreq;
    public int freqCount;
    public int mostJump;
    public double caloriesBurned;
    public double fatBurnEfficiency;
    /** a flywheel (circle) rope, whose readings carry the flywheel's consumption */
    public boolean isCircleMode;
    public int flywheelMonthConsumption;
    public int flywheelDayConsumption;
    public List<Freq> freqs = new ArrayList<>();
    public ICConstant.ICSkipStatus status = ICConstant.ICSkipStatus.ICSkipStatusJumping;
    public List<ICInterruptRecord> interrupts = new ArrayList<>();
    /** the group being skipped (1-based) and the current speed, as the S2 training reads them */
    public int currentGroup;
    public int currentSpeed;

    // The screens read some of these values under other names: the same fields, not new data.

    /** the session start, epoch seconds */
    public int getMeasuredTime() { return time; }

    /** the seconds into the session at which this reading was taken */
    public int getRecordTime() { return elapsedTime; }

    public int getTotalTime() { return elapsedTime; }

    /** when this reading was taken, epoch seconds */
    public int getMeasureTime() { return time + elapsedTime; }

    /** the seconds actually skipped (rests left out) */
    public int getInterruptCount() { return actualTime; }

    public int getCountdownElapsed() { return actualTime; }

    /** the groups of an interval session */
    public List<ICInterruptRecord> getInterruptList() { return interrupts; }

    public boolean isStop() { return isStabilized; }

    public ICConstant.ICSkipMode getSkipMode() { return mode; }

    public ICConstant.ICSkipMode getMode() { return mode; }

    public ICConstant.ICSkipStatus getStatus() { return status; }

    /** an interval session's settings: the group target, the rest and the number of groups */
    public int getSettingValue() { return setting; }

    public int getRestTime() { return settingRestTime; }

    public int getGroupCount() { return settingGroup; }

    public List<ICInterruptRecord> getInterrupts() { return interrupts; }

    public int getTotalSkipCount() { return skipCount; }

    public double getCalories() { return caloriesBurned; }

    public double getFatBurn() { return fatBurnEfficiency; }

    public int getExtraS() { return mostJump; }

    public int getExtraR() { return freqCount; }

    @Override
    public SkipRecord clone() {
        try {
            SkipRecord copy = (SkipRecord) super.clone();
            copy.freqs = new ArrayList<>(freqs);
            copy.interrupts = new ArrayList<>(interrupts);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
