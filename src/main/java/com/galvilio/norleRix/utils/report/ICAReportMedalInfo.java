/*
 * Serializable record of one medal in a report. It copies id, code_key, type and highlighturl from
 * a RoomMetal and adds a time value supplied by the caller.
 */
package com.galvilio.norleRix.utils.report;

import com.galvilio.norleRix.entity.room.RoomMetal;

import java.io.Serializable;

public class ICAReportMedalInfo implements Serializable {

    private String id;
    private int time;
    private String code_key;
    private int type;
    private String highlighturl;

    public ICAReportMedalInfo(){}

    public String getCode_key() {
        return code_key;
    }

    public String getHighlighturl() {
        return highlighturl;
    }

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setHighlighturl(String highlighturl) {
        this.highlighturl = highlighturl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The parameter named getTime is a plain int that is stored into time. With a null info, id,
     * code_key and highlighturl stay null and type stays 0, but time is still set.
     */
    public ICAReportMedalInfo(RoomMetal info, int getTime) {

        if (info != null) {
            this.id = info.getId();
            this.code_key = info.getCode_key();
            this.type = info.getType();
            this.highlighturl = info.getHighlighturl();
        }
        this.time = getTime;

    }

}
