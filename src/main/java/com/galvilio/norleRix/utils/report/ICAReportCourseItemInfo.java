/*
 * Serializable report row for one course or course class. It copies identity and ordering fields
 * (id, code_key, sort) from a CourseClassInfo or CourseInfo and carries two counters, time and
 * times. The constructor used decides which fields are filled, and the rest keep Java defaults of
 * 0 or null.
 */
package com.galvilio.norleRix.utils.report;

import com.galvilio.norleRix.entity.course.CourseClassInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;

import java.io.Serializable;

public class ICAReportCourseItemInfo implements Serializable {

    private int id;

    private String code_key;

    private int sort;

    private int class_id;

    private String class_code_key;

    private int class_sort;

    private int time = 0;

    private int times;

    public String getClass_code_key() {
        return class_code_key;
    }

    public int getClass_id() {
        return class_id;
    }

    public int getClass_sort() {
        return class_sort;
    }

    public String getCode_key() {
        return code_key;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public int getTime() {
        return time;
    }

    public int getTimes() {
        return times;
    }

    public void setClass_code_key(String class_code_key) {
        this.class_code_key = class_code_key;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_sort(int class_sort) {
        this.class_sort = class_sort;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Builds a class-level row that copies only id, code_key and sort, so class_id,
     * class_code_key, class_sort, time and times stay 0 or null. A null argument gives a row with
     * every field at its default.
     */
    public ICAReportCourseItemInfo(CourseClassInfo courseClassInfo) {

        if (courseClassInfo != null) {
            this.id = courseClassInfo.getId();
            this.code_key = courseClassInfo.getCode_key();
            this.sort = courseClassInfo.getSort();
        }
    }

    /**
     * Builds a course-level row that also records the parent class_id from courseInfo and the
     * class_sort passed by the caller. class_code_key and times are not set here.
     */
    public ICAReportCourseItemInfo(CourseInfo courseInfo, int time,int class_sort) {

        if (courseInfo != null) {
            this.id = courseInfo.getId();
            this.code_key = courseInfo.getCode_key();
            this.sort = courseInfo.getSort();
            this.class_id = courseInfo.getClass_id();
            this.class_sort = class_sort;
        }
        // This is assigned outside the null check, so a null courseInfo still gives a row that
        // carries the given time, with id 0 and code_key null.
        this.time = time;
    }

    public ICAReportCourseItemInfo(){}
}
