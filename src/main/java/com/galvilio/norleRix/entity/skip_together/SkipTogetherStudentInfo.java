/*
 * Serializable record for one student: id, stdno, name, name_gbk, an int sex code and a list of
 * mac strings. The constructor starts mac_list as an empty list. Every other field stays null or 0
 * until set.
 */
package com.galvilio.norleRix.entity.skip_together;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkipTogetherStudentInfo  implements Serializable {

    private  String id;
    private  String  stdno;
    private String name;
    private   String name_gbk;
    private int sex;
    /**
     * The getter returns this stored list itself with no null fallback. After setMac_list(null)
     * callers get null, unlike SkipTogetherClassInfo.getStudents, which recreates its list.
     */
    private List<String> mac_list;

    public String getId() {
        return id;
    }

    public List<String>
    getMac_list() {
        return mac_list;
    }
    public String getName() {
        return name;
    }

    public String getName_gbk() {
        return name_gbk;
    }

    public int getSex() {
        return sex;
    }

    public String getStdno() {
        return stdno;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac_list(List<String> mac_list) {
        this.mac_list = mac_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_gbk(String name_gbk) {
        this.name_gbk = name_gbk;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStdno(String stdno) {
        this.stdno = stdno;
    }

    public SkipTogetherStudentInfo() {
        mac_list=new ArrayList<>();
    }
}
