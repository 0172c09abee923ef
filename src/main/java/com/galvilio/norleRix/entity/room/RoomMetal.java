/*
 * Room entity for a medal row, also Parcelable so it can pass between screens and Cloneable for
 * edited copies. Its conditions list is stored in one column through CommonConditionConverters,
 * named on the class. Three fields are @Ignore and live only in memory. nextChallenge and
 * checkChallenge still travel through the Parcel, but medalDetailInfo is written neither to the
 * table nor to the Parcel, so it is null after either round trip. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.galvilio.norleRix.entity.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.galvilio.norleRix.utils.madel.MedalDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A medal: the template the server lists in a medal group (RoomParentMetal.medals) and, once a
 * user is bound to it (isBindUser), the user's progress (suid, medal_id, iscomplete, times).
 */
@TypeConverters(CommonConditionConverters.class)
@Entity(tableName = "room_metal")
public class RoomMetal implements Parcelable, Cloneable {
    @PrimaryKey(autoGenerate = true)
    private long roomKey;
    private String id = "";
    private String class_id = "";
    private int type;
    private String normalurl = "";
    private String highlighturl = "";
    private String code_key = "";
    private int sort;
    private int status;
    private String created_at = "";
    private String updated_at = "";
    private String suid = "";
    private String medal_id = "";
    private String medal_class_id = "";
    private String data_id = "";
    private int iscomplete;
    private long measure_time;
    private long start_time;
    private long update_time;
    /**
     * Starts as an empty list, so a new medal, and the Parcel constructor that fills this list in
     * place, never work on null.
     */
    private List<MetalCondition> conditions = new ArrayList<>();
    private boolean isBindUser;
    @Ignore
    private boolean nextChallenge;
    @Ignore
    private boolean checkChallenge;
    @Ignore
    private MedalDetailInfo medalDetailInfo;

    public RoomMetal() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. Adding, removing or moving a
     * field on one side only would shift every later read onto the wrong data.
     */
    protected RoomMetal(Parcel in) {
        roomKey = in.readLong();
        id = in.readString();
        class_id = in.readString();
        type = in.readInt();
        normalurl = in.readString();
        highlighturl = in.readString();
        code_key = in.readString();
        sort = in.readInt();
        status = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        suid = in.readString();
        medal_id = in.readString();
        medal_class_id = in.readString();
        data_id = in.readString();
        iscomplete = in.readInt();
        measure_time = in.readLong();
        start_time = in.readLong();
        update_time = in.readLong();
        // readTypedList fills the list that the field initializer has already created rather than
        // returning a new one.
        in.readTypedList(conditions, MetalCondition.CREATOR);
        // Booleans travel as ints, 1 for true and 0 for false, matching the three writeInt calls
        // at the end of writeToParcel.
        isBindUser = in.readInt() != 0;
        nextChallenge = in.readInt() != 0;
        checkChallenge = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomKey);
        dest.writeString(id);
        dest.writeString(class_id);
        dest.writeInt(type);
        dest.writeString(normalurl);
        dest.writeString(highlighturl);
        dest.writeString(code_key);
        dest.writeInt(sort);
        dest.writeInt(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(suid);
        dest.writeString(medal_id);
        dest.writeString(medal_class_id);
        dest.writeString(data_id);
        dest.writeInt(iscomplete);
        dest.writeLong(measure_time);
        dest.writeLong(start_time);
        dest.writeLong(update_time);
        // The list is written before the three booleans, the same place the constructor reads it.
        dest.writeTypedList(conditions);
        dest.writeInt(isBindUser ? 1 : 0);
        dest.writeInt(nextChallenge ? 1 : 0);
        dest.writeInt(checkChallenge ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild RoomMetal objects and arrays from a Parcel;
     * createFromParcel defers to the protected constructor.
     */
    public static final Creator<RoomMetal> CREATOR = new Creator<RoomMetal>() {
        @Override
        public RoomMetal createFromParcel(Parcel in) {
            return new RoomMetal(in);
        }

        @Override
        public RoomMetal[] newArray(int size) {
            return new RoomMetal[size];
        }
    };

    /**
     * A copy with its own conditions list, so changing the copy's conditions leaves this medal's.
     */
    @Override
    public RoomMetal clone() {
        try {
            // super.clone copies every field, including roomKey and the medalDetailInfo reference;
            // only conditions is replaced below.
            RoomMetal copy = (RoomMetal) super.clone();
            // The new list still holds the same MetalCondition objects, so editing a condition
            // itself shows through both medals; a null list stays null.
            copy.conditions = conditions == null ? null : new ArrayList<>(conditions);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public MedalDetailInfo getMedalDetailInfo() { return medalDetailInfo; }
    public void setMedalDetailInfo(MedalDetailInfo medalDetailInfo) { this.medalDetailInfo = medalDetailInfo; }
    public long getRoomKey() { return roomKey; }
    public void setRoomKey(long roomKey) { this.roomKey = roomKey; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getClass_id() { return class_id; }
    public void setClass_id(String class_id) { this.class_id = class_id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getNormalurl() { return normalurl; }
    public void setNormalurl(String normalurl) { this.normalurl = normalurl; }
    public String getHighlighturl() { return highlighturl; }
    public void setHighlighturl(String highlighturl) { this.highlighturl = highlighturl; }
    public String getCode_key() { return code_key; }
    public void setCode_key(String code_key) { this.code_key = code_key; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getUpdated_at() { return updated_at; }
    public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }
    public String getSuid() { return suid; }
    public void setSuid(String suid) { this.suid = suid; }
    public String getMedal_id() { return medal_id; }
    public void setMedal_id(String medal_id) { this.medal_id = medal_id; }
    public String getMedal_class_id() { return medal_class_id; }
    public void setMedal_class_id(String medal_class_id) { this.medal_class_id = medal_class_id; }
    public String getData_id() { return data_id; }
    public void setData_id(String data_id) { this.data_id = data_id; }
    public int getIscomplete() { return iscomplete; }
    public void setIscomplete(int iscomplete) { this.iscomplete = iscomplete; }
    public long getMeasure_time() { return measure_time; }
    public void setMeasure_time(long measure_time) { this.measure_time = measure_time; }
    public long getStart_time() { return start_time; }
    public void setStart_time(long start_time) { this.start_time = start_time; }
    public long getUpdate_time() { return update_time; }
    public void setUpdate_time(long update_time) { this.update_time = update_time; }
    public List<MetalCondition> getConditions() { return conditions; }
    public void setConditions(List<MetalCondition> conditions) { this.conditions = conditions; }
    public boolean isBindUser() { return isBindUser; }
    public void setBindUser(boolean bindUser) { isBindUser = bindUser; }
    public boolean isNextChallenge() { return nextChallenge; }
    public void setNextChallenge(boolean nextChallenge) { this.nextChallenge = nextChallenge; }
    public boolean isCheckChallenge() { return checkChallenge; }
    public void setCheckChallenge(boolean checkChallenge) { this.checkChallenge = checkChallenge; }

    @Override
    public String toString() {
        // Prints the number of conditions rather than their contents, and leaves out the image
        // URLs, timestamps and in-memory flags.
        return "RoomMetal(roomKey=" + roomKey + ", id='" + id + "', class_id='" + class_id + "', type=" + type
                + ", code_key='" + code_key + "', suid='" + suid + "', medal_id='" + medal_id + "', data_id='" + data_id
                + "', iscomplete=" + iscomplete + ", conditions=" + conditions.size() + ")";
    }
}
