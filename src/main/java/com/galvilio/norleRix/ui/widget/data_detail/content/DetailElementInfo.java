package com.galvilio.norleRix.ui.widget.data_detail.content;

import java.io.Serializable;

/**
 * 测量结果界面三项详细信息
 */
public class DetailElementInfo implements Serializable {
    /**
     * 显示的标题名字
     */
    private String strShowTitle;

    /**
     * 显示的单位名字
     */
    private String strShowUnit;

    /**
     * 显示的项目实际值
     */
    private String strShowText;

    /**
     * 显示的项目类型
     */
    private int nTypeElement;


    /**
     * Empty constructor for filling through setters; all three strings stay null and the type
     * stays 0 until set.
     */
    public DetailElementInfo() {

    }

    public String getStrShowText() {
        return strShowText;
    }

    public String getStrShowTitle() {
        return strShowTitle;
    }

    public String getStrShowUnit() {
        return strShowUnit;
    }

    public int getnTypeElement() {
        return nTypeElement;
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

    public void setnTypeElement(int ntypeElement) {
        this.nTypeElement = ntypeElement;
    }

    /**
     * Argument order is title, text, unit, type, which differs from the field order of title,
     * unit, text.
     */
    public DetailElementInfo(String showTitle, String showText, String showUnit, int typelelment) {
        this.strShowTitle = showTitle;
        this.strShowText = showText;
        this.strShowUnit = showUnit;
        this.nTypeElement = typelelment;
    }


}
