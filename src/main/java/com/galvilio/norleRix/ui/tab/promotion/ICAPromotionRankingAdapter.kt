/*
 * Binds a multi-type ranking list in which view type 1006 shows one RankingInfo entry and type
 * 1007 is a spacer whose gap is resized. Each row's background is chosen from its position
 * relative to data.size, treating the last entry as a footer. The constructor's theme color tints
 * the rank, score and unit texts. currentDataType decides, at bind time, how the score is shown.
 * Changing it only affects rows bound afterwards, so visible rows need a refresh to change format.
 */
package com.galvilio.norleRix.ui.tab.promotion

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import app.theme.ThemeManager
import app.typeface.FontHolder

class ICAPromotionRankingAdapter(colorTheme: Int, data: MutableList<DetailAdapterInfo>): BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    /**
     * Zero shows the score through ViewHelper.setCountValue; any non-zero value shows the raw
     * score text.
     */
    @JvmField
    var currentDataType = 0

    /**
     * The ThemeManager default is replaced in init by the colorTheme argument, so the constructor
     * value is what rows use.
     */
    @JvmField
    var themeColor: Int = ThemeManager.getThemeColor()

    init {
        // Each item's type must be 1006 or 1007 to get one of these layouts; convert only fills
        // views for these two types.
        addItemType(1006, 2131558589)
        addItemType(1007, 2131558573)
        themeColor = colorTheme
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val position = helper.layoutPosition
        // layoutPosition can be negative for a holder that is not laid out yet; it is clamped to 0
        // so the row is styled as the first one.
        val safePosition = if (position<0) 0 else position
        // The last entry is the footer, so rounded corners go on the first and the second-to-last rows
        if(data.size>2) {
            // Example with 5 entries: position 0 gets the top resource, 3 gets the bottom
            // resource, 1 and 2 are white, and 4 (the footer) is transparent.
            if (safePosition == 0) {
                helper.itemView.setBackgroundResource(2131231573)
            }
            else if (safePosition == data.size - 2) {
                helper.itemView.setBackgroundResource(2131231572)
            } else if (safePosition > 0 && safePosition < data.size - 2) {
                helper.itemView.setBackgroundColor(Color.WHITE)
            } else {
                helper.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        else if(data.size == 2 && safePosition == 0){
            helper.itemView.setBackgroundResource(2131231571)
        }
        when(helper.itemViewType) {
            1006 ->{
                val line = helper.itemView.findViewById<View>(R.id.v_line)
                // The divider is hidden on the last ranking row, the one just above the footer.
                line.visibility = if(safePosition == data.size - 2) View.GONE else  View.VISIBLE
                // If the payload is not a RankingInfo, none of the row's text, avatar or colors
                // are set.
                val value = item.data as? RankingInfo
                value?.let {
                    val tvRankingValue = helper.itemView.findViewById<TextView>(R.id.tv_ranking_value)
                    FontHolder.applyDinBold(tvRankingValue)
                    helper.itemView.findViewById<TextView>(R.id.tv_ranking_num).text = value.rank.toString()
                    helper.itemView.findViewById<TextView>(R.id.tv_ranking_user_name).text = value.nickname
                    ImageLoader.loadImage(mContext,value.photo,helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_ranking_avatar))
                    helper.itemView.findViewById<TextView>(R.id.tv_ranking_num).setTextColor(themeColor)
                    tvRankingValue.setTextColor(themeColor)
                    helper.itemView.findViewById<TextView>(R.id.tv_ranking_unit).setTextColor(themeColor)
                    if (currentDataType!=0){
                        tvRankingValue.text=value.score.toString()
                        val unitView = helper.itemView.findViewById<TextView>(R.id.tv_ranking_unit)
                        ViewHelper.setSkipUnitVisibility(unitView)
                    }else{
                        helper.itemView.findViewById<TextView>(R.id.tv_ranking_unit).visibility=View.VISIBLE
                            // The unit is made visible again because views are reused across rows,
                            // and the other branch hands its visibility to
                            // ViewHelper.setSkipUnitVisibility.
                            ViewHelper.setCountValue(value.score,tvRankingValue,helper.itemView.findViewById<TextView>(R.id.tv_ranking_unit))
                    }
                }
                return
            }
            1007 ->{
                val gl = helper.itemView.findViewById<View>(R.id.v_gap)
                // The gap view's layout params must be LinearLayoutCompat params, or this cast
                // throws.
                val lp:LinearLayoutCompat.LayoutParams = gl.layoutParams as LinearLayoutCompat.LayoutParams
                // 86 dp is converted to pixels for the current screen density.
                lp.height = SizeUtils.dp2px(86f)
                return
            }
        }
    }

    /**
     * Has the same effect as assigning currentDataType directly.
     */
    fun setCurrentDataType(nCurrentDataType: Int) {
        this.currentDataType = nCurrentDataType
    }
}
