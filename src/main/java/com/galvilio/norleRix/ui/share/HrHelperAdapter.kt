/*
 * Binds Hr zone entries to rows of a single item type, 9. convert casts each item to HrHelperInfo
 * and fills a colored circle, a title and a description.
 */
package com.galvilio.norleRix.ui.share

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.HrHelperInfo
import com.galvilio.norleRix.utils.ViewHelper

class HrHelperAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // Only item type 9 is registered, so every item's getItemType must return 9 to get a row
        // layout.
        addItemType(9, 2131558756)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // A MultiItemEntity that is not an HrHelperInfo throws ClassCastException here.
        item as HrHelperInfo
        helper.itemView.findViewById<View>(R.id.v_point).background = ViewHelper.createCircleDrawable(item.getnColor())
        helper.itemView.findViewById<TextView>(R.id.tv_hr_range_title).text = item.strHrRangeTitle
        helper.itemView.findViewById<TextView>(R.id.tv_hr_range_description).text = item.strHrRangeDescription

    }
}
