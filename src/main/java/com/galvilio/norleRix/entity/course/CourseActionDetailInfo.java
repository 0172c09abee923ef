/*
 * Carries one action record (id, key, name, image path, music key and sort value), read and
 * written only through plain accessors that do no checks or conversions.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;

public class CourseActionDetailInfo implements Serializable {
    private int id;
    private String code_key;
    private String name;
    private String img_path;
    private String music_key;
    /**
     * Nothing validates these values: an unset String field returns null and an unset int returns
     * 0.
     */
    private int sort;

    public String getCode_key() {
        return code_key;
    }

    public int getId() {
        return id;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getMusic_key() { return music_key; }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setMusic_key(String music_key) { this.music_key = music_key; }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
