package com.galvilio.norleRix.ui.widget.data_detail.content;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 测量结果界面准备显示的bean
 * <p>
 * 主要包括展示的每一栏的结果，使用javabean将三个结果组合在一起展示到展示recycleview中
 */
public class DetailThreeElementInfo implements Serializable, MultiItemEntity {
    /**
     * Any of the three slots may be left null; nothing here requires all three to be filled.
     */
    private DetailElementInfo detailElementInfoOne;

    private DetailElementInfo detailElementInfoTwo;

    private DetailElementInfo detailElementInfoThree;

    public DetailElementInfo getDetailElementInfoOne() {
        return detailElementInfoOne;
    }

    public DetailElementInfo getDetailElementInfoThree() {
        return detailElementInfoThree;
    }

    public DetailElementInfo getDetailElementInfoTwo() {
        return detailElementInfoTwo;
    }

    public void setDetailElementInfoOne(DetailElementInfo detailElementInfoOne) {
        this.detailElementInfoOne = detailElementInfoOne;
    }

    public void setDetailElementInfoThree(DetailElementInfo detailElementInfoThree) {
        this.detailElementInfoThree = detailElementInfoThree;
    }

    public void setDetailElementInfoTwo(DetailElementInfo detailElementInfoTwo) {
        this.detailElementInfoTwo = detailElementInfoTwo;
    }

    /**
     * Every instance reports the same fixed type 905, so an adapter choosing layouts by type must
     * register 905 for this bean.
     */
    @Override
    public int getItemType() {
        return 905;
    }
}
