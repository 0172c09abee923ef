package com.galvilio.norleRix.ui.widget.dynamic

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils

/**
 * The medal grid of one DynamicMedalListLayout group: a got medal (one with detail info) shows its
 * highlight image, the others their normal image, each with its name.
 */
class DynamicMedalAdapter(data: MutableList<RoomMetal>) :
    BaseQuickAdapter<RoomMetal, BaseViewHolder>(R.layout.item_medal, data) {

    override fun convert(helper: BaseViewHolder, item: RoomMetal) {
        val url = if (item.medalDetailInfo != null) item.highlighturl else item.normalurl
        ImageLoader.loadMedal(url, helper.itemView.findViewById<ImageView>(R.id.iv_metal))
        helper.setText(R.id.tv_item_name, StringResUtils.getStringByKey(item.code_key))
    }
}
