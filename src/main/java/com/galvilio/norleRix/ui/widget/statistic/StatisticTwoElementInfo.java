/*
 * Pairs two StatisticElementInfo values for one row of the duration lists. getItemType reports the
 * same fixed type for every instance, so a multi-type adapter treats them all as one kind of row.
 */
package com.galvilio.norleRix.ui.widget.statistic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo;

import java.io.Serializable;

public class StatisticTwoElementInfo implements Serializable, MultiItemEntity {

    /**
     * Either element stays null until its setter is called.
     */
    private StatisticElementInfo elementInfoOne;

    private StatisticElementInfo elementInfoTwo;

    @Override
    public int getItemType() {
        return 1001;
    }

    public StatisticElementInfo getElementInfoOne() {
        return elementInfoOne;
    }

    public StatisticElementInfo getElementInfoTwo() {
        return elementInfoTwo;
    }

    public void setElementInfoOne(StatisticElementInfo info) {
        this.elementInfoOne = info;
    }

    public void setElementInfoTwo(StatisticElementInfo info) {
        this.elementInfoTwo = info;
    }
}
