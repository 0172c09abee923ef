/*
 * Groups one doll animation's settings: a doll count and three int references for a first frame, a
 * default sequence and a break sequence. PlayerInfo holds one of these per player in its
 * dollParams field. clone makes an independent copy, since every field is an int.
 */
package com.galvilio.skiphappy.model;

import java.io.Serializable;

public class DollParams implements Serializable, Cloneable{
    //娃娃动画
    private int dollNumber;//娃娃数
    private int resFirstDrawable;//第一帧 默认图片
    private int resArrayAnimDrawable;//默认动画
    private int resArrayAnimBreakDrawable;//破防动画

    public DollParams() {
    }

    public int getDollNumber() {
        return dollNumber;
    }

    public int getResArrayAnimBreakDrawable() {
        return resArrayAnimBreakDrawable;
    }

    public int getResArrayAnimDrawable() {
        return resArrayAnimDrawable;
    }

    public int getResFirstDrawable() {
        return resFirstDrawable;
    }

    public void setDollNumber(int dollNumber) {
        this.dollNumber = dollNumber;
    }

    public void setResArrayAnimBreakDrawable(int resArrayAnimBreakDrawable) {
        this.resArrayAnimBreakDrawable = resArrayAnimBreakDrawable;
    }

    public void setResArrayAnimDrawable(int resArrayAnimDrawable) {
        this.resArrayAnimDrawable = resArrayAnimDrawable;
    }

    public void setResFirstDrawable(int resFirstDrawable) {
        this.resFirstDrawable = resFirstDrawable;
    }

    /**
     * Argument order matches field order. All four are ints, so the compiler cannot catch swapped
     * positions.
     */
    public DollParams(int dollNumber,//娃娃数
                      int resFirstDrawable,//第一帧 默认图片
                      int resArrayAnimDrawable,//默认动画
                      int resArrayAnimBreakDrawable//破防动画
    ) {
        this.dollNumber = dollNumber;
        this.resFirstDrawable = resFirstDrawable;
        this.resArrayAnimDrawable = resArrayAnimDrawable;
        this.resArrayAnimBreakDrawable = resArrayAnimBreakDrawable;
    }

    /**
     * Object.clone copies the four ints, so changing the copy leaves the original untouched. The
     * null return after the catch is reached only if cloning throws, which Cloneable on this class
     * prevents for Object.clone.
     */
    @Override
    public DollParams clone() {
        try {
            return (DollParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
