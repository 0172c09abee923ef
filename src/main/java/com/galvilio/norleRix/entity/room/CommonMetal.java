package com.galvilio.norleRix.entity.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * A medal template of a medal group (class_id is the group's id), with its conditions.
 */
@TypeConverters(CommonConditionConverters.class)
@Entity(tableName = "room_common_metal")
public class CommonMetal {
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
    private List<MetalCondition> conditions = new ArrayList<>();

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
    public List<MetalCondition> getConditions() { return conditions; }
    public void setConditions(List<MetalCondition> conditions) { this.conditions = conditions; }
}
