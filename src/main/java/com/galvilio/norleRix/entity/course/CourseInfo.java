/*
 * Holds one course: descriptive values such as name, level, calorie, time and sort, plus the list
 * of CourseActionInfo steps it is made of. It is Serializable and Cloneable. clone gives a shallow
 * copy, so the copy has its own fields but points at the same step list and the same String
 * objects.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseInfo implements Serializable, Cloneable{

    private int id;
    private int class_id;
    private String code_key;
    private int version;
    private long file_size;
    private String file_md5;
    private String name;
    private String level;
    private String img_path;
    private int calorie;
    private int time;
    private int train_times;
    private int sort;
    private String audio_path;

    /**
     * Initialised to an empty list so a new course has zero steps rather than null; the setter can
     * still store null or any other list.
     */
    private List<CourseActionInfo> skip_video_steps = new ArrayList<>();

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getCode_key() {
        return code_key;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so adding or removing steps through it alters this course and every
     * clone that shares the list.
     */
    public List<CourseActionInfo> getSkip_video_steps() {
        return skip_video_steps;
    }

    public void setSkip_video_steps(List<CourseActionInfo> skip_video_steps) {
        this.skip_video_steps = skip_video_steps;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTrain_times() {
        return train_times;
    }

    public void setTrain_times(int train_times) {
        this.train_times = train_times;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * super.clone copies each field value one for one. For example, after c = a.clone(), calling
     * c.getSkip_video_steps().add(step) also grows a's list by one, while c.setName changes only
     * c. Since the class implements Cloneable, Object.clone does not throw here, so the catch and
     * the null return are not reached for this class or its subclasses.
     */
    @Override
    public CourseInfo clone() {
        try {
            // 直接克隆对象
            CourseInfo cloned = (CourseInfo) super.clone();
            return cloned;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
