/*
 * Binds a list of RoomMetal rows to item_medal views. A row counts as earned when hashMapMedalGot
 * holds a non-null value for the medal id. An earned row shows the highlight image and hides line
 * and v_top, while a locked row shows the normal image with a dim background. Binding also writes
 * iscomplete back onto each item.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import java.util.HashMap

/**
 * hashMapMedalGot is mutable and read on every bind, so rows reflect it once rebound.
 */
class AchievementAdapter(data: List<RoomMetal>, var hashMapMedalGot: HashMap<String, String>) :
    BaseQuickAdapter<RoomMetal, BaseViewHolder>(R.layout.item_medal, data) {

    override fun convert(helper: BaseViewHolder, item: RoomMetal) {

        val context = helper.itemView.context
        helper.setText(R.id.tv_item_name, StringResUtils.getFinishItemText(context, item.code_key))
        // A key that maps to a null value counts as not earned.
        if (hashMapMedalGot[item.id] != null) {
            updateItemView(true, item, helper)
        } else {
            updateItemView(false, item, helper)
        }
    }

    fun updateItemView(flag: Boolean, item: RoomMetal, helper: BaseViewHolder) {
        if (flag) {
            // This mutates the shared list item, so iscomplete holds the result of the row's
            // latest bind.
            item.iscomplete = 1
            ImageLoader.loadMedal(
                item.highlighturl,
                helper.itemView.findViewById<AppCompatImageView>(R.id.iv_metal)
            )
            helper.setVisible(R.id.line, false)
                .setVisible(R.id.v_top, false)
            helper.setBackgroundRes(R.id.tv_item_value, R.drawable.bg_devices_item)

        } else {
            item.iscomplete = 0
            ImageLoader.loadMedal(
                item.normalurl,
                helper.itemView.findViewById<AppCompatImageView>(R.id.iv_metal)
            )
            helper.setBackgroundRes(R.id.tv_item_value, R.color.black_36_alpha)
                .setVisible(R.id.line, true)
                .setVisible(R.id.v_top, true)
                .setBackgroundRes(R.id.tv_item_value, R.color.black_36_alpha)

        }


    }


}
