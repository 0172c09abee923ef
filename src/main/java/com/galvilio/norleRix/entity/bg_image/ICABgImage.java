/*
 * Holds one image record as a Serializable bean and also exposes it to the list adapter library as
 * a MultiItemEntity. All fields are private and change only through the setters below. Two of them
 * are local flags that start false rather than arriving with the other values.
 */
package com.galvilio.norleRix.entity.bg_image;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ICABgImage implements Serializable ,MultiItemEntity {
    private int id;
    private int type;
    private String code_key;
    private String img_path;
    private int sort;
    /**
     * Both flags start false in every new instance, so any other state must be set explicitly
     * through their setters.
     */
    private boolean isSelected = false;
    private boolean isAddItem = false;

    public String getCode_key() {
        return code_key;
    }

    public int getId() {
        return id;
    }

    public String getImg_path() {
        return img_path;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public boolean isAddItem() {
        return isAddItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddItem(boolean addItem) {
        isAddItem = addItem;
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Always reports view type 0, whatever the type field holds, so every instance of this class
     * maps to the same adapter layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
