/*
 * Holds one row of a multi-type list: an untyped payload, the view type the list adapter library
 * reads through getItemType, an optional number and two line flags. The constructors set the
 * payload and type, plus optionally the number or the visible-line flag; both line flags start
 * false.
 */
package com.galvilio.norleRix.utils.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DetailAdapterInfo implements Serializable, MultiItemEntity {
    private Object data;
    private int nViewType;
    private int nNumber;
    private boolean isGoneLine = false;
    private boolean isVisiLine = false;



    public DetailAdapterInfo() {
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the same nViewType that getnViewType and setnViewType use, so changing that field
     * also changes which layout the adapter picks for this row.
     */
    @Override
    public int getItemType() {
        return nViewType;
    }

    public int getnNumber() {
        return nNumber;
    }

    public int getnViewType() {
        return nViewType;
    }

    public boolean isGoneLine() {
        return isGoneLine;
    }

    public boolean isVisiLine() {
        return isVisiLine;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setGoneLine(boolean goneLine) {
        isGoneLine = goneLine;
    }

    public void setVisiLine(boolean visiLine) {
        isVisiLine = visiLine;
    }

    public void setnNumber(int nNumber) {
        this.nNumber = nNumber;
    }

    public void setnViewType(int nViewType) {
        this.nViewType = nViewType;
    }

    public DetailAdapterInfo(Object data, int nViewType) {
        this.data = data;
        this.nViewType = nViewType;
    }

    public DetailAdapterInfo(Object data, int nViewType, int nNumber) {
        this.data = data;
        this.nViewType = nViewType;
        this.nNumber = nNumber;
    }

    public DetailAdapterInfo(Object data, int nViewType, boolean isVisiLine) {
        this.data = data;
        this.nViewType = nViewType;
        this.isVisiLine = isVisiLine;
    }
}
