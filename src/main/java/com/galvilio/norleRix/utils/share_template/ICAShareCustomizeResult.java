/*
 * Serializable result holding a title string, a time string and a list of ICAShareElementInfo
 * entries, filled either by the three-argument constructor or by the no-argument constructor
 * followed by the setters.
 */
package com.galvilio.norleRix.utils.share_template;

import java.io.Serializable;
import java.util.List;

public class ICAShareCustomizeResult implements Serializable {

    private String strTitle;
    private String strTime;
    private List<ICAShareElementInfo> listICAShareElementInfo;

    /**
     * Leaves all three fields null until the setters run.
     */
    public ICAShareCustomizeResult() {
    }

    /**
     * The accessor names say ListShareElementInfo while the field is listICAShareElementInfo; the
     * list is kept and returned by reference, so caller and object share it.
     */
    public List<ICAShareElementInfo> getListShareElementInfo() {
        return listICAShareElementInfo;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setListShareElementInfo(List<ICAShareElementInfo> listICAShareElementInfo) {
        this.listICAShareElementInfo = listICAShareElementInfo;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public ICAShareCustomizeResult(String strTitle, String strTime, List<ICAShareElementInfo> listICAShareElementInfo) {

        this.strTitle = strTitle;
        this.strTime = strTime;
        this.listICAShareElementInfo = listICAShareElementInfo;
    }
}
