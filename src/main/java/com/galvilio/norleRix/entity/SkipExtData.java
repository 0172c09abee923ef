package com.galvilio.norleRix.entity;

import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.room.Training;
import com.galvilio.norleRix.entity.skip_happy.SkipHappyPlayerScoreInfo;
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkipExtData implements Serializable {
    public SkipExtData() {
    }


    private int communication_sub_type;
    private int most_jump;
    private int freq_count;
    private int total_time;

    private int rest_time;
    private int rest_times;
    private int course_skip_duration;
    private List<Training> list_training = new ArrayList<>();
    private int isOfflineAndS2;

    private int base_skip_mode = -1;
    private int base_skip_params = -1;

    private String training_data_encode;
    private String skip_process_data;
    private String s2_speed_data;
    private int s2_max_speed;

    private int fixed_train_mode;
    private int emom_group;
    private int emom_skip_count;
    private int emom_skip_time;

    private SkipTogetherBindInfo skip_together_bind;

    private int actual_time;
    private CourseInfo course_data;

    private List<SkipHappyPlayerScoreInfo> list_skip_happy_player_score = new ArrayList<>();
    private int skip_happy_mode;
    private int skip_happy_setting;


    public int getActual_time() {
        return actual_time;
    }

    public int getBase_skip_mode() {
        return base_skip_mode;
    }

    public int getBase_skip_params() {
        return base_skip_params;
    }

    public int getCommunication_sub_type() {
        return communication_sub_type;
    }

    public CourseInfo getCourse_data() {
        return course_data;
    }

    public int getCourse_skip_duration() {
        return course_skip_duration;
    }

    public int getEmom_group() {
        return emom_group;
    }

    public int getEmom_skip_count() {
        return emom_skip_count;
    }

    public int getEmom_skip_time() {
        return emom_skip_time;
    }

    public int getFixed_train_mode() {
        return fixed_train_mode;
    }

    public int getFreq_count() {
        return freq_count;
    }

    public int getIsOfflineAndS2() {
        return isOfflineAndS2;
    }

    public List<SkipHappyPlayerScoreInfo> getList_skip_happy_player_score() {
        return list_skip_happy_player_score;
    }

    public List<Training> getList_training() {
        return list_training;
    }

    public int getMost_jump() {
        return most_jump;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getRest_times() {
        return rest_times;
    }

    public int getS2_max_speed() {
        return s2_max_speed;
    }

    public String getS2_speed_data() {
        return s2_speed_data;
    }

    public int getSkip_happy_mode() {
        return skip_happy_mode;
    }

    public int getSkip_happy_setting() {
        return skip_happy_setting;
    }

    public String getSkip_process_data() {
        return skip_process_data;
    }

    public SkipTogetherBindInfo getSkip_together_bind() {
        return skip_together_bind;
    }

    public int getTotal_time() {
        return total_time;
    }

    public String getTraining_data_encode() {
        return training_data_encode;
    }

    public void setActual_time(int actual_time) {
        this.actual_time = actual_time;
    }

    public void setBase_skip_mode(int base_skip_mode) {
        this.base_skip_mode = base_skip_mode;
    }

    public void setBase_skip_params(int base_skip_params) {
        this.base_skip_params = base_skip_params;
    }

    public void setCommunication_sub_type(int communication_sub_type) {
        this.communication_sub_type = communication_sub_type;
    }

    public void setCourse_data(CourseInfo course_data) {
        this.course_data = course_data;
    }

    public void setCourse_skip_duration(int course_skip_duration) {
        this.course_skip_duration = course_skip_duration;
    }

    public void setEmom_group(int emom_group) {
        this.emom_group = emom_group;
    }

    public void setEmom_skip_count(int emom_skip_count) {
        this.emom_skip_count = emom_skip_count;
    }

    public void setEmom_skip_time(int emom_skip_time) {
        this.emom_skip_time = emom_skip_time;
    }

    public void setFixed_train_mode(int fixed_train_mode) {
        this.fixed_train_mode = fixed_train_mode;
    }

    public void setFreq_count(int freq_count) {
        this.freq_count = freq_count;
    }

    public void setIsOfflineAndS2(int isOfflineAndS2) {
        this.isOfflineAndS2 = isOfflineAndS2;
    }

    public void setList_skip_happy_player_score(List<SkipHappyPlayerScoreInfo> list_skip_happy_player_score) {
        this.list_skip_happy_player_score = list_skip_happy_player_score;
    }

    public void setList_training(List<Training> list_training) {
        this.list_training = list_training;
    }

    public void setMost_jump(int most_jump) {
        this.most_jump = most_jump;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setRest_times(int rest_times) {
        this.rest_times = rest_times;
    }

    public void setS2_max_speed(int s2_max_speed) {
        this.s2_max_speed = s2_max_speed;
    }

    public void setS2_speed_data(String s2_speed_data) {
        this.s2_speed_data = s2_speed_data;
    }

    public void setSkip_happy_mode(int skip_happy_mode) {
        this.skip_happy_mode = skip_happy_mode;
    }

    public void setSkip_happy_setting(int skip_happy_setting) {
        this.skip_happy_setting = skip_happy_setting;
    }

    public void setSkip_process_data(String skip_process_data) {
        this.skip_process_data = skip_process_data;
    }

    public void setSkip_together_bind(SkipTogetherBindInfo skip_together_bind) {
        this.skip_together_bind = skip_together_bind;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public void setTraining_data_encode(String training_data_encode) {
        this.training_data_encode = training_data_encode;
    }

    public SkipExtData(int communication_sub_type, int most_jump, int freq_count, int total_time, int rest_time, int rest_times, List<Training> list_training, int isOfflineAndS2, String training_data_encode, String skip_process_data, String s2_speed_data, int fixed_train_mode, int emom_group, int emom_skip_count, int emom_skip_time, int actual_time, CourseInfo course_data) {
        this.communication_sub_type = communication_sub_type;
        this.most_jump = most_jump;
        this.freq_count = freq_count;
        this.total_time = total_time;
        this.rest_time = rest_time;
        this.rest_times = rest_times;
        this.list_training = list_training;
        this.isOfflineAndS2 = isOfflineAndS2;
        this.training_data_encode = training_data_encode;
        this.skip_process_data = skip_process_data;
        this.s2_speed_data = s2_speed_data;
        this.fixed_train_mode = fixed_train_mode;
        this.emom_group = emom_group;
        this.emom_skip_count = emom_skip_count;
        this.emom_skip_time = emom_skip_time;
        this.actual_time = actual_time;
        this.course_data = course_data;
    }
}
