/*
 * Serializable list item holding title, text and unit strings, an int type value, an int selection
 * number and a selected flag, exposed to a multi-type adapter through the MultiItemEntity
 * interface of the com.chad adapter library.
 */
package com.galvilio.norleRix.utils.share_template;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ICAShareElementInfo implements Serializable, MultiItemEntity {
    private String strShowTitle;
    private String strShowText;
    private String strShowUnit;
    private int nSelectedNumber;
    private int nTypeElement;

    /**
     * Starts false; the four-argument constructor sets neither this flag nor nSelectedNumber,
     * which stays 0.
     */
    private boolean isSelected = false;

    public String getStrShowText() {
        return strShowText;
    }

    public String getStrShowTitle() {
        return strShowTitle;
    }

    public String getStrShowUnit() {
        return strShowUnit;
    }

    public int getnSelectedNumber() {
        return nSelectedNumber;
    }

    public int getnTypeElement() {
        return nTypeElement;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrShowText(String strShowText) {
        this.strShowText = strShowText;
    }

    public void setStrShowTitle(String strShowTitle) {
        this.strShowTitle = strShowTitle;
    }

    public void setStrShowUnit(String strShowUnit) {
        this.strShowUnit = strShowUnit;
    }

    public void setnSelectedNumber(int nSelectedNumber) {
        this.nSelectedNumber = nSelectedNumber;
    }

    public void setnTypeElement(int nTypeElement) {
        this.nTypeElement = nTypeElement;
    }

    public ICAShareElementInfo(String strShowTitle, String strShowText, String strShowUnit, int nTypeElement) {
        this.strShowTitle = strShowTitle;
        this.strShowText = strShowText;
        this.strShowUnit = strShowUnit;
        this.nTypeElement = nTypeElement;
    }

    /**
     * Leaves the three strings null and both ints at 0 until the setters run.
     */
    public ICAShareElementInfo() {
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
