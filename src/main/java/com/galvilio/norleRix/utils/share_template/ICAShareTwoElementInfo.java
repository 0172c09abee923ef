/*
 * Serializable pair of ICAShareElementInfo items carried as one adapter row; with no constructor
 * declared, both slots start null until set.
 */
package com.galvilio.norleRix.utils.share_template;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ICAShareTwoElementInfo implements Serializable, MultiItemEntity {
    private ICAShareElementInfo shareElementInfoOne;
    private ICAShareElementInfo shareElementInfoTwo;

    public ICAShareElementInfo getShareElementInfoOne() {
        return shareElementInfoOne;
    }

    public ICAShareElementInfo getShareElementInfoTwo() {
        return shareElementInfoTwo;
    }

    public void setShareElementInfoOne(ICAShareElementInfo shareElementInfoOne) {
        this.shareElementInfoOne = shareElementInfoOne;
    }

    public void setShareElementInfoTwo(ICAShareElementInfo shareElementInfoTwo) {
        this.shareElementInfoTwo = shareElementInfoTwo;
    }

    @Override
    public int getItemType() {
        // Returns 0, the same type ICAShareElementInfo reports, so an adapter keyed on item type
        // cannot tell the two classes apart.
        return 0;
    }
}
