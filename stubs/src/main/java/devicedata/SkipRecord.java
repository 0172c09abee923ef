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
    /** when this reading was taken, epoch seconds */
    public int measureTime;
    /** the whole session's time in seconds, rests included */
    public int totalTime;
    /** a flywheel (circle) rope, whose readings carry the flywheel's consumption */
    public boolean isCircleMode;
    public int flywheelMonthConsumption;
    public int flywheelDayConsumption;
    public List<Freq> freqs = new ArrayList<>();
    public ICConstant.ICSkipStatus status = ICConstant.ICSkipStatus.ICSkipStatusJumping;
    public List<ICInterruptRecord> interrupts = new ArrayList<>();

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
