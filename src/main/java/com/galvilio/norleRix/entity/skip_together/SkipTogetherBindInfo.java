/*
 * Serializable record that pairs one student with the school and class names it is bound under. No
 * constructor sets a field, so all three stay null until their setters run.
 */
package com.galvilio.norleRix.entity.skip_together;

import java.io.Serializable;

public class SkipTogetherBindInfo  implements Serializable {
    private  String school_name;

    private String class_name;

    /**
     * A single student, unlike the list held by SkipTogetherClassInfo.
     */
    private SkipTogetherStudentInfo student;

    public String getClass_name() {
        return class_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public SkipTogetherStudentInfo getStudent() {
        return student;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setStudent(SkipTogetherStudentInfo student) {
        this.student = student;
    }
}
