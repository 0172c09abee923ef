/*
 * Describes one feedback image entry: either an add-button entry (isAdd) or an image with a local
 * path, a remote path and an uploading flag. The String constructor makes an image entry and the
 * boolean one sets only isAdd; all other fields keep their defaults of null or false.
 */
package com.galvilio.norleRix.utils.feedback;

import java.io.Serializable;

public class ICAFeedbackImageInfo implements Serializable {
    private String strPathLocal;
    private String strPathRemote;
    private boolean isAdd;  //是否为添加按钮
    private boolean isUploading;

    public String getStrPathLocal() {
        return strPathLocal;
    }

    public String getStrPathRemote() {
        return strPathRemote;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setStrPathLocal(String strPathLocal) {
        this.strPathLocal = strPathLocal;
    }

    public void setStrPathRemote(String strPathRemote) {
        this.strPathRemote = strPathRemote;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public ICAFeedbackImageInfo(String strPathLocal) {
        this.strPathLocal = strPathLocal;
    }

    public ICAFeedbackImageInfo(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public ICAFeedbackImageInfo() {
    }
}
