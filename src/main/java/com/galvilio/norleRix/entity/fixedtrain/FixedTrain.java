/*
 * Describes one fixed training course: its mode, image fields, title, time and calorie range,
 * difficulty, introduction and people texts, and a list of FixedTrainRound entries holding the
 * per-round figures. The two constructors fill different subsets of fields. The group count, group
 * times and image path can only be set through setters. Every field is read and written through
 * plain accessors. No method here checks a value or relates one field to another, such as cal_min
 * against cal_max.
 */
package com.galvilio.norleRix.entity.fixedtrain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description :固定课程
 */
public class FixedTrain implements Serializable {

    //固定训练模式
    public static final int TRAIN_MODE_FIXED=1;
    /**
     * The mode field is a plain int: neither constructor nor setMode checks that it matches one of
     * these constants, so any value is stored as given.
     */
    public static final int TRAIN_MODE_FIXED_2=2;
    public static final int TRAIN_MODE_TABATA=3;
    public static final int TRAIN_MODE_EMOM=4;
    public static final int TRAIN_MODE_CUSTOMIZE=0;
    //训练模式
    private int mode;
    //组数
    private String group_num;
    //组与组之间的休息时间
    private String group_rest_time;
    //每组的时间
    private String group_time;

    //图片地址
    private String image_path;
    /**
     * This int id is kept beside image_path; the two are independent and nothing here picks one
     * over the other.
     */
    private int pic_res_id;

    //标题描述
    private String title_key;
    //消耗的时间
    private int spend_time;
    //消耗的卡路里最小值
    private int cal_min;
    //消耗的卡路里最大值
    private int cal_max;
    //训练难度
    private String difficulty_key;

    //课程介绍
    private String course_introduce_key;
    //适合人群
    private String suitable_people_key;
    //不适合人群
    private String taboo_people_key;

    //训练数据集合
    private List<FixedTrainRound> list_round=new ArrayList<>();

    /**
     * Sets only mode and pic_res_id; list_round keeps the empty ArrayList from its initializer,
     * the strings stay null and the ints stay 0.
     */
    public FixedTrain(int mode, int pic_res_id) {
        this.mode = mode;
        this.pic_res_id = pic_res_id;
    }

    /**
     * Stores list_round as the very reference passed in, so the caller and this object share one
     * list, and a null argument leaves list_round null instead of empty. The group fields and
     * image_path are not covered here and stay null.
     */
    public FixedTrain(int mode, int pic_res_id, String title_key, int spend_time, int cal_min, int cal_max, String difficulty_key, String course_introduce_key, String suitable_people_key, String taboo_people_key, List<FixedTrainRound> list_round) {
        this.mode = mode;
        this.pic_res_id = pic_res_id;
        this.title_key = title_key;
        this.spend_time = spend_time;
        this.cal_min = cal_min;
        this.cal_max = cal_max;
        this.difficulty_key = difficulty_key;
        this.course_introduce_key = course_introduce_key;
        this.suitable_people_key = suitable_people_key;
        this.taboo_people_key = taboo_people_key;
        this.list_round = list_round;
    }

    public int getCal_max() {
        return cal_max;
    }

    public int getCal_min() {
        return cal_min;
    }

    public String getCourse_introduce_key() {
        return course_introduce_key;
    }

    public String getDifficulty_key() {
        return difficulty_key;
    }

    public String getGroup_num() {
        return group_num;
    }

    public String getGroup_rest_time() {
        return group_rest_time;
    }

    public String getGroup_time() {
        return group_time;
    }

    public String getImage_path() {
        return image_path;
    }

    /**
     * Returns the live list, not a copy, so adding or removing rounds through it changes this
     * course.
     */
    public List<FixedTrainRound> getList_round() {
        return list_round;
    }

    public int getMode() {
        return mode;
    }

    public int getPic_res_id() {
        return pic_res_id;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public String getSuitable_people_key() {
        return suitable_people_key;
    }

    public String getTaboo_people_key() {
        return taboo_people_key;
    }

    public String getTitle_key() {
        return title_key;
    }

    public void setCal_max(int cal_max) {
        this.cal_max = cal_max;
    }

    public void setCal_min(int cal_min) {
        this.cal_min = cal_min;
    }

    public void setCourse_introduce_key(String course_introduce_key) {
        this.course_introduce_key = course_introduce_key;
    }

    public void setDifficulty_key(String difficulty_key) {
        this.difficulty_key = difficulty_key;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public void setGroup_rest_time(String group_rest_time) {
        this.group_rest_time = group_rest_time;
    }

    public void setGroup_time(String group_time) {
        this.group_time = group_time;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    /**
     * Replaces the list reference, dropping the initial empty list; null is accepted.
     */
    public void setList_round(List<FixedTrainRound> list_round) {
        this.list_round = list_round;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPic_res_id(int pic_res_id) {
        this.pic_res_id = pic_res_id;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public void setSuitable_people_key(String suitable_people_key) {
        this.suitable_people_key = suitable_people_key;
    }

    public void setTaboo_people_key(String taboo_people_key) {
        this.taboo_people_key = taboo_people_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }
}
