package com.galvilio.norleRix.entity.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A group (class) that a user leads or belongs to.
 */
@Entity(tableName = "room_group")
public class RoomGroup implements Serializable {
    /**
     * No unique index covers groupId, so the table itself does not stop two rows for the same
     * group; Serializable lets an instance travel in an Intent or Bundle.
     */
    @PrimaryKey(autoGenerate = true)
    private long key;
    private String groupId = "";
    private String uid = "";
    private String name = "";
    private String introduction = "";

    public long getKey() { return key; }
    public void setKey(long key) { this.key = key; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
}
