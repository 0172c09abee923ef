package devicedata;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class ICInterruptRecord {
    /** seconds skipped in the group, and its count */
    public int time;
    public int count;
    /** rest after the group, in seconds */
    public int restTime;
    /** the group's target (seconds or count) */
    public int targetTime;
    /** metres skipped in the group (the simulated rope measures none) */
    public double distance;

    public int getSkipCount() { return count; }

    public int getSkipTimes() { return time; }

    /** the rest taken after the group, in seconds */
    public int getInterruptTime() { return restTime; }

    public double getDistance() { return distance; }
}
