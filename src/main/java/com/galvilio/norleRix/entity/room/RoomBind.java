package com.galvilio.norleRix.entity.room;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A device bound to an account (the server's bind_devices list holds the same shape); one row per
 * device_id. remark_name is the name the user gave it.
 */
@Entity(tableName = "room_bind", indices = {@Index(value = {"device_id"}, unique = true)})
public class RoomBind implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private long room_key;
    private String id = "";
    private String uid = "";
    private String device_id = "";
    private String mac = "";
    private String name = "";
    private String remark_name = "";
    private int type;
    private int communicationType;
    private int communication_sub_type;
    private int device_tag;
    private int is_deleted;
    private String created_at = "";
    private String updated_at = "";

    public RoomBind() {
    }

    protected RoomBind(Parcel in) {
        room_key = in.readLong();
        id = in.readString();
        uid = in.readString();
        device_id = in.readString();
        mac = in.readString();
        name = in.readString();
        remark_name = in.readString();
        type = in.readInt();
        communicationType = in.readInt();
        communication_sub_type = in.readInt();
        device_tag = in.readInt();
        is_deleted = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_key);
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(device_id);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(remark_name);
        dest.writeInt(type);
        dest.writeInt(communicationType);
        dest.writeInt(communication_sub_type);
        dest.writeInt(device_tag);
        dest.writeInt(is_deleted);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomBind> CREATOR = new Creator<RoomBind>() {
        @Override
        public RoomBind createFromParcel(Parcel in) {
            return new RoomBind(in);
        }

        @Override
        public RoomBind[] newArray(int size) {
            return new RoomBind[size];
        }
    };

    public long getRoom_key() { return room_key; }
    public void setRoom_key(long room_key) { this.room_key = room_key; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRemark_name() { return remark_name; }
    public void setRemark_name(String remark_name) { this.remark_name = remark_name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCommunicationType() { return communicationType; }
    public void setCommunicationType(int communicationType) { this.communicationType = communicationType; }
    public int getCommunication_sub_type() { return communication_sub_type; }
    public void setCommunication_sub_type(int communication_sub_type) { this.communication_sub_type = communication_sub_type; }
    public int getDevice_tag() { return device_tag; }
    public void setDevice_tag(int device_tag) { this.device_tag = device_tag; }
    public int getIs_deleted() { return is_deleted; }
    public void setIs_deleted(int is_deleted) { this.is_deleted = is_deleted; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getUpdated_at() { return updated_at; }
    public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }

    @Override
    public String toString() {
        return "RoomBind(id='" + id + "', uid='" + uid + "', device_id='" + device_id + "', mac='" + mac + "', name='" + name
                + "', remark_name='" + remark_name + "', type=" + type + ", communicationType=" + communicationType
                + ", communication_sub_type=" + communication_sub_type + ", device_tag=" + device_tag + ", is_deleted=" + is_deleted + ")";
    }
}
