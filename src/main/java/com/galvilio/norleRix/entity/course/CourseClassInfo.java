/*
 * Groups courses under one class record. Besides id, type, key, name and sort, it owns a list of
 * CourseInfo, and each of those in turn lists its CourseActionInfo steps.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseClassInfo implements Serializable {
    private int id;
    private int type;
    private String code_key;
    private String name;
    private int sort;
    /**
     * Starts as an empty list, so a fresh instance can be iterated without a null check. The
     * setter still accepts any list, including null.
     */
    private List<CourseInfo> skip_video_courses = new ArrayList<>();

    public String getCode_key() {
        return code_key;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<CourseInfo> getSkip_video_courses() {
        return skip_video_courses;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkip_video_courses(List<CourseInfo> skip_video_courses) {
        this.skip_video_courses = skip_video_courses;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
