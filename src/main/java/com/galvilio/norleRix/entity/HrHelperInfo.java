package com.galvilio.norleRix.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HrHelperInfo implements MultiItemEntity, Serializable {

    public HrHelperInfo(int nColor, String strHrTitle,String strHrDescription){
        this.nColor =nColor;
        this.strHrRangeTitle = strHrTitle;
        this.strHrRangeDescription = strHrDescription;
    }

    private String strHrRangeDescription;
    private String strHrRangeTitle;
    private int nColor;

    public String getStrHrRangeDescription() {
        return strHrRangeDescription;
    }

    public String getStrHrRangeTitle() {
        return strHrRangeTitle;
    }

    public int getnColor() {
        return nColor;
    }

    public void setStrHrRangeDescription(String strHrRangeDescription) {
        this.strHrRangeDescription = strHrRangeDescription;
    }

    public void setStrHrRangeTitle(String strHrRangeTitle) {
        this.strHrRangeTitle = strHrRangeTitle;
    }

    public void setnColor(int nColor) {
        this.nColor = nColor;
    }

    @Override
    public int getItemType() {
        return  9;
    }
}
