/*
 * Describes one timed segment by name, start time, duration, action name, a round-start flag and
 * two position indexes. The class constants give five name values, but setName and the constructor
 * accept any String, so nothing limits name to them. The no-arg constructor leaves Strings null,
 * ints 0 and isRoundStart false.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;

public class CourseStageInfo implements Serializable {
    private String name;
    /**
     * Candidate values for name. Compare them with equals, since a name built elsewhere may be an
     * equal but distinct String object.
     */
    public static final String OPENING = "opening";
    public static final String ENDING = "ending";
    public static final String REST = "rest";
    public static final String ACTION_INTRODUCE = "action_introduce";
    public static final String SKIPPING = "skipping";

    private int start_time;
    private int duration;
    private String action_name;

    private boolean isRoundStart = false;

    private int nPositionAction;
    private int nPositionSelf;

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public int getnPositionAction() {
        return nPositionAction;
    }

    public void setnPositionAction(int nPositionAction) {
        this.nPositionAction = nPositionAction;
    }

    public boolean isRoundStart() {
        return isRoundStart;
    }

    public void setRoundStart(boolean roundStart) {
        isRoundStart = roundStart;
    }

    public int getnPositionSelf() {
        return nPositionSelf;
    }

    public void setnPositionSelf(int nPositionSelf) {
        this.nPositionSelf = nPositionSelf;
    }

    /**
     * Prints every field, with null Strings shown as null. For example, name "rest", start_time
     * 10, duration 5, no action name, false, 1 and 2 give CourseStageInfo{name='rest',
     * start_time=10, duration=5, action_name='null', isRoundStart=false, nPositionAction=1,
     * nPositionSelf=2}.
     */
    @Override
    public String toString() {
        return "CourseStageInfo{" +
                "name='" + name + '\'' +
                ", start_time=" + start_time +
                ", duration=" + duration +
                ", action_name='" + action_name + '\'' +
                ", isRoundStart=" + isRoundStart +
                ", nPositionAction=" + nPositionAction +
                ", nPositionSelf=" + nPositionSelf +
                '}';
    }

    /**
     * Arguments map to fields in declared order. The two position ints are adjacent, so swapping
     * them still compiles without any error.
     */
    public CourseStageInfo(String name, int start_time, int duration, String action_name, boolean isRoundStart, int nPositionAction, int nPositionSelf) {
        this.name = name;
        this.start_time = start_time;
        this.duration = duration;
        this.action_name = action_name;
        this.isRoundStart = isRoundStart;
        this.nPositionAction = nPositionAction;
        this.nPositionSelf = nPositionSelf;
    }

    public CourseStageInfo() {

    }

}
