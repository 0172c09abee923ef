/*
 * Wraps any payload as one row of a multi-type adapter list. The view type is chosen per instance
 * and returned by getItemType, while the payload travels as an untyped Object that readers must
 * cast back. The constructor taking a String marks the row as an other row; the remaining
 * constructors leave isOther false.
 */
package com.galvilio.norleRix.entity.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CourseAdapterInfo implements Serializable, MultiItemEntity {
    private int nItemType = 0;

    public int getnItemType() {
        return nItemType;
    }

    public void setnItemType(int nItemType) {
        this.nItemType = nItemType;
    }

    /**
     * Because the class is Serializable, this Object must itself be serializable, or Java
     * serialization of the row throws NotSerializableException.
     */
    private Object data;

    private boolean isShowTopGap = false;

    private boolean isShowBottomGap = false;

    private boolean isOther = false;

    private String strOtherType;

    public CourseAdapterInfo(int nItemType) {
        this.nItemType = nItemType;
    }

    public CourseAdapterInfo() {

    }

    public CourseAdapterInfo(int nItemType, Object data) {
        this.nItemType = nItemType;
        this.data = data;
    }

    /**
     * Only this constructor sets isOther. For example, new CourseAdapterInfo(3, "x") gives
     * getItemType() 3, isOther() true and a null data.
     */
    public CourseAdapterInfo(int nItemType, String strOtherType) {
        this.nItemType = nItemType;
        this.strOtherType = strOtherType;
        this.isOther = true;
    }

    @Override
    public int getItemType() {
        return nItemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isShowTopGap() {
        return isShowTopGap;
    }

    public void setShowTopGap(boolean showTopGap) {
        isShowTopGap = showTopGap;
    }

    public boolean isShowBottomGap() {
        return isShowBottomGap;
    }

    public void setShowBottomGap(boolean showBottomGap) {
        isShowBottomGap = showBottomGap;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public String getStrOtherType() {
        return strOtherType;
    }

    public void setStrOtherType(String strOtherType) {
        this.strOtherType = strOtherType;
    }
}
