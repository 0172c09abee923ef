package com.galvilio.norleRix.entity.room;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A device as a scan finds it or the server describes it (the server's devices list holds the same
 * shape); one row per MAC address.
 */
@Entity(tableName = "room_device", indices = {@Index(value = {"mac"}, unique = true)})
public class RoomDevice implements Cloneable {
    // Local row id that Room assigns on insert while it is 0; it is not one of the server's ids,
    // and toString leaves it out.
    @PrimaryKey(autoGenerate = true)
    private long room_key;
    private String id = "";
    private String device_id = "";
    private String name = "";
    private String mac = "";
    private int device_type;
    private int communication_type;
    private int communication_sub_type;
    private int device_tag;
    private int rssi;

    public long getRoom_key() { return room_key; }
    public void setRoom_key(long room_key) { this.room_key = room_key; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDevice_id() { return device_id; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getDevice_type() { return device_type; }
    public void setDevice_type(int device_type) { this.device_type = device_type; }
    public int getCommunication_type() { return communication_type; }
    public void setCommunication_type(int communication_type) { this.communication_type = communication_type; }
    public int getCommunication_sub_type() { return communication_sub_type; }
    public void setCommunication_sub_type(int communication_sub_type) { this.communication_sub_type = communication_sub_type; }
    public int getDevice_tag() { return device_tag; }
    public void setDevice_tag(int device_tag) { this.device_tag = device_tag; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }

    // A shallow copy is enough here: every field is a primitive or an immutable String, so the
    // copy and the original share nothing that can change.
    @Override
    public RoomDevice clone() {
        try {
            return (RoomDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "RoomDevice(id='" + id + "', device_id='" + device_id + "', name='" + name + "', mac='" + mac
                + "', device_type=" + device_type + ", communication_type=" + communication_type
                + ", communication_sub_type=" + communication_sub_type + ", device_tag=" + device_tag + ", rssi=" + rssi + ")";
    }
}
