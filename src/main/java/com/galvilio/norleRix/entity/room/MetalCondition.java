package com.galvilio.norleRix.entity.room;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One condition of a medal: the limits it sets (limit_time, limit_count) and the progress a user
 * has made (p_time, p_count, iscomplete). Stored as JSON inside RoomMetal.conditions.
 */
public class MetalCondition implements Parcelable {
    private String id = "";
    private String condition_id = "";
    private String medal_class_id = "";
    private int limit_time;
    private int limit_count;
    private int p_time;
    private int p_count;
    private int iscomplete;
    private long measure_time;
    private long start_time;
    private long update_time;
    private String suid = "";
    private String code_key = "";

    public MetalCondition() {
    }

    protected MetalCondition(Parcel in) {
        id = in.readString();
        condition_id = in.readString();
        medal_class_id = in.readString();
        limit_time = in.readInt();
        limit_count = in.readInt();
        p_time = in.readInt();
        p_count = in.readInt();
        iscomplete = in.readInt();
        measure_time = in.readLong();
        start_time = in.readLong();
        update_time = in.readLong();
        suid = in.readString();
        code_key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(condition_id);
        dest.writeString(medal_class_id);
        dest.writeInt(limit_time);
        dest.writeInt(limit_count);
        dest.writeInt(p_time);
        dest.writeInt(p_count);
        dest.writeInt(iscomplete);
        dest.writeLong(measure_time);
        dest.writeLong(start_time);
        dest.writeLong(update_time);
        dest.writeString(suid);
        dest.writeString(code_key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetalCondition> CREATOR = new Creator<MetalCondition>() {
        @Override
        public MetalCondition createFromParcel(Parcel in) {
            return new MetalCondition(in);
        }

        @Override
        public MetalCondition[] newArray(int size) {
            return new MetalCondition[size];
        }
    };

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCondition_id() { return condition_id; }
    public void setCondition_id(String condition_id) { this.condition_id = condition_id; }
    public String getMedal_class_id() { return medal_class_id; }
    public void setMedal_class_id(String medal_class_id) { this.medal_class_id = medal_class_id; }
    public int getLimit_time() { return limit_time; }
    public void setLimit_time(int limit_time) { this.limit_time = limit_time; }
    public int getLimit_count() { return limit_count; }
    public void setLimit_count(int limit_count) { this.limit_count = limit_count; }
    public int getP_time() { return p_time; }
    public void setP_time(int p_time) { this.p_time = p_time; }
    public int getP_count() { return p_count; }
    public void setP_count(int p_count) { this.p_count = p_count; }
    public int getIscomplete() { return iscomplete; }
    public void setIscomplete(int iscomplete) { this.iscomplete = iscomplete; }
    public long getMeasure_time() { return measure_time; }
    public void setMeasure_time(long measure_time) { this.measure_time = measure_time; }
    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public long getUpdate_time() { return update_time; }
    public void setUpdate_time(long update_time) { this.update_time = update_time; }
    public String getSuid() { return suid; }
    public void setSuid(String suid) { this.suid = suid; }
    public String getCode_key() { return code_key; }
    public void setCode_key(String code_key) { this.code_key = code_key; }
}
