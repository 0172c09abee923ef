/*
 * Lists skip frequency segments as numbered rows with a skip count and a formatted duration,
 * colored with the current theme. Every item must be a SkipFreq. Apart from the data list, the
 * adapter keeps no state.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import app.theme.ThemeManager
import app.typeface.FontHolder

class DetailTripAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(ITEM_TYPE, 2131558578)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val data = item as SkipFreq
        helper.itemView.run {
            FontHolder.applyDinBold(findViewById<TextView>(R.id.tv_count),findViewById<TextView>(R.id.tv_time))
            // The divider is hidden only under the row at position data.size - 1.
            findViewById<View>(R.id.v_detail_list_line).visibility = if(helper.layoutPosition == this@DetailTripAdapter.data.size-1) View.GONE else View.VISIBLE

            // The number comes from the row position rather than the item: position 0 shows 1 and
            // position 2 shows 3. After items are inserted or removed, the numbers update only on
            // rebind.
            findViewById<TextView>(R.id.tv_number).text = (helper.layoutPosition + 1).toString()
            findViewById<TextView>(R.id.tv_count).text = "${data.skip_count}"
            findViewById<TextView>(R.id.tv_time).text = TimeConverter.formatDuration(data.duration)

        }
        // Theme colors are read fresh on every bind, not cached in the adapter.
        ViewHelper.setTextColors(ThemeManager.getThemeColor(), helper.itemView.findViewById<TextView>(R.id.tv_number))
        ViewHelper.setBackgroundTint(ThemeManager.getThemeSecondColor(), helper.itemView.findViewById<LinearLayout>(R.id.ll_number))
    }

    companion object {
        private const val ITEM_TYPE = 906
    }
}
