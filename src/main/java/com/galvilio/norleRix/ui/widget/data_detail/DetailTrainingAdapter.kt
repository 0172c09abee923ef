/*
 * Fills a numbered row for each training round with the round number, an icon, the skip count and
 * the formatted time. Every item must be a DetailTraining, and its nested training record decides
 * whether the row is a rest round. Theme colors are read from ThemeManager on each bind, so a
 * theme change appears once rows are rebound.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.DetailTraining
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import app.theme.ThemeManager
import app.typeface.FontHolder

class DetailTrainingAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(ITEM_TYPE, 2131558578)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val data = item as DetailTraining
            helper.itemView.findViewById<TextView>(R.id.tv_number).text = "${data.nRoundNumber}"

        helper.itemView.run {
            FontHolder.applyDinBold(findViewById<TextView>(R.id.tv_count),findViewById<TextView>(R.id.tv_time))
            // The divider is hidden only on the last row, at position data.size - 1.
            findViewById<View>(R.id.v_detail_list_line).visibility = if(helper.layoutPosition == this@DetailTrainingAdapter.data.size-1) View.GONE else View.VISIBLE
            val d = data.training
            findViewById<ImageView>(R.id.iv_pic).run {
                // skip icon for a working round, rest icon for a rest round
                setImageResource( if(d.isRest != 1) 2131689786 else 2131689785)
                ViewHelper.tintImageViews(ThemeManager.getThemeColor(),this)
                visibility = View.VISIBLE
            }
            // Rest rounds (isRest == 1) make the count INVISIBLE rather than GONE, so the time
            // column keeps its place. The count text is still written on the next line.
            findViewById<TextView>(R.id.tv_count).visibility = if(d.isRest == 1) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.tv_count).text = "${d.skip_count}"
            findViewById<TextView>(R.id.tv_time).text = CalcUtil.secondDisplayFormat(d.time)

        }


        // Number text and badge background are colored after the other views, from the theme's
        // primary and second colors.
        ViewHelper.setTextColors(ThemeManager.getThemeColor(), helper.itemView.findViewById<TextView>(R.id.tv_number))
        ViewHelper.setBackgroundTint(ThemeManager.getThemeSecondColor(), helper.itemView.findViewById<LinearLayout>(R.id.ll_number))
    }

    companion object {
        private const val ITEM_TYPE = 5
    }
}
