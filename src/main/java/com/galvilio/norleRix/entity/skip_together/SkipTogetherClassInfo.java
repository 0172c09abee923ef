/*
 * Serializable record for one class: its school name, class name and students.
 */
package com.galvilio.norleRix.entity.skip_together;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkipTogetherClassInfo  implements Serializable {
    private  String school_name;

    private String class_name;

    private List<SkipTogetherStudentInfo> students;

    public String getClass_name() {
        return class_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public List<SkipTogetherStudentInfo> getStudents() {
        // When students is null, creates and stores an empty list, so the result is never null and
        // items a caller adds stay in this object. After setStudents(null), the next call restores
        // an empty list.
        if(students==null)
        {
            students=new ArrayList<>();
        }
        return students;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setStudents(List<SkipTogetherStudentInfo> students) {
        this.students = students;
    }
}
