/*
 * Holds one step of a course as a Serializable bean; CourseInfo keeps a list of these. It also
 * implements MultiItemEntity so a step can sit in a multi-type adapter list. The timing values are
 * plain ints stored and returned unchanged, with no unit or range enforced here.
 */
package com.galvilio.norleRix.entity.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CourseActionInfo implements Serializable, MultiItemEntity {

    private int id;
    private int video_id;
    private String name;
    private int skip_time;
    private int rest_time;
    private String local_introduce_path;
    private int introduce_play_time;
    private int sort;

    /**
     * Defaults to 0, as do all the int fields here, so an unset timing reads as zero rather than
     * as missing.
     */
    private int play_time;

    public int getId() {
        return id;
    }

    public int getIntroduce_play_time() {
        return introduce_play_time;
    }

    public String getLocal_introduce_path() {
        return local_introduce_path;
    }

    public String getName() {
        return name;
    }

    public int getPlay_time() {
        return play_time;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getSkip_time() {
        return skip_time;
    }

    public int getSort() {
        return sort;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce_play_time(int introduce_play_time) {
        this.introduce_play_time = introduce_play_time;
    }

    public void setLocal_introduce_path(String local_introduce_path) {
        this.local_introduce_path = local_introduce_path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setSkip_time(int skip_time) {
        this.skip_time = skip_time;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    /**
     * Reports the fixed view type 2 for every step. This lets a mixed list tell steps apart from
     * rows reporting other types, such as CourseAdapterInfo's per-instance value.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
