package com.galvilio.norleRix.entity.room;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One named setting of a user, its value as text in content (often JSON). The server's app_set
 * list holds the same shape.
 */
@Entity(tableName = "room_setting", indices = {@Index(value = {"uid", "name"}, unique = true)})
public class RoomSetting {
    // Only uid and name are in the unique index, so two settings that differ only in suid cannot
    // both be stored for the same uid.
    @PrimaryKey(autoGenerate = true)
    private long room_key;
    private String uid = "";
    private String suid = "";
    private String name = "";
    private String content = "";
    private String ext_data = "";

    public long getRoom_key() { return room_key; }
    public void setRoom_key(long room_key) { this.room_key = room_key; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getSuid() { return suid; }
    public void setSuid(String suid) { this.suid = suid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExt_data() { return ext_data; }
    public void setExt_data(String ext_data) { this.ext_data = ext_data; }

    @Override
    public String toString() {
        // Logs content and ext_data in full, whatever their length.
        return "RoomSetting(room_key=" + room_key + ", uid='" + uid + "', suid='" + suid + "', name='" + name
                + "', content='" + content + "', ext_data='" + ext_data + "')";
    }
}
