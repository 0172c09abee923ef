/*
 * Bundles three independent lists in one Serializable object: course classes (each nesting courses
 * and their steps), action details and file entries. Each list starts empty, so a fresh instance
 * can be looped over without null checks, though the setters accept null.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseResultInfo implements Serializable {

    private List<CourseClassInfo> skip_video_classes = new ArrayList<CourseClassInfo>();
    private List<CourseActionDetailInfo> skip_video_actions = new ArrayList<CourseActionDetailInfo>();
    private List<CourseFileInfo> skip_video_files =new ArrayList<CourseFileInfo>();

    public List<CourseActionDetailInfo> getSkip_video_actions() {
        return skip_video_actions;
    }

    public List<CourseClassInfo> getSkip_video_classes() {
        return skip_video_classes;
    }

    /**
     * Like the other getters, returns the stored list itself rather than a copy, so edits made
     * through it show in this object.
     */
    public List<CourseFileInfo> getSkip_video_files() {
        return skip_video_files;
    }

    public void setSkip_video_actions(List<CourseActionDetailInfo> skip_video_actions) {
        this.skip_video_actions = skip_video_actions;
    }

    public void setSkip_video_classes(List<CourseClassInfo> skip_video_classes) {
        this.skip_video_classes = skip_video_classes;
    }

    public void setSkip_video_files(List<CourseFileInfo> skip_video_files) {
        this.skip_video_files = skip_video_files;
    }
}
