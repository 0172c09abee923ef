/*
 * Binds a mixed list of section titles (type 1002) and single statistic totals (type 1003) from
 * DetailAdapterInfo items. The shared StatisticDetailHelper formats each total's label, value,
 * unit, icon and time range. Two theme colors apply to every bind: the first colors title text,
 * values, units and icons, and the second tints the title background. setThemeColors only stores
 * them, so rows already shown keep their old colors until rebound. A total with no time range
 * hides the time line and centers its icon and middle column vertically instead of pinning them to
 * the top.
 */
package com.galvilio.norleRix.ui.widget.statistic

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo

/**
 * 总览统计数据适配器
 */
class StatisticTotalAdapter(data: MutableList<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    private val formatter = StatisticDetailHelper.getInstance()
    private var themeColor = ThemeManager.getDefaultSecondColor()
    private var themeSecondColor: Int = ThemeManager.getDefaultDeepColor()

    init {
        addItemType(1002, R.layout.item_detail_title_layout)
        addItemType(1003, R.layout.item_detail_total_layout)
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        when (helper.itemViewType) {
            1002 -> {
                // Title rows expect a String payload; any other payload shows an empty title.
                val title = (if (item.data is String) item.data.toString() else "")
                helper.itemView.findViewById<TextView>(R.id.tv_statistic_title).text = title
                //主题颜色
                ViewHelper.setTextColors(themeColor,helper.itemView.findViewById<TextView>(R.id.tv_statistic_title))
                ViewHelper.setBackgroundTint(themeSecondColor,helper.itemView.findViewById<RelativeLayout>(R.id.rl_statistic_title_bg))
            }
            1003 -> {
                //statistic element info
                val infoItem = item.data
                // Only a StatisticElementInfo payload fills the text and icon fields. The font,
                // divider and tint steps after this block run for every 1003 row.
                if (infoItem is StatisticElementInfo) {
                    helper.itemView.findViewById<TextView>(R.id.tv_statistic_name).text = formatter.getDisplayLabel(infoItem)
                    helper.itemView.findViewById<TextView>(R.id.tv_statistic_value).text = formatter.getValueText(infoItem)
                    helper.itemView.findViewById<TextView>(R.id.tv_statistic_unit).text = formatter.getUnit(infoItem)
                    // The icon uses the resource id returned by getColorId and is tinted with
                    // themeColor further down.
                    helper.itemView.findViewById<ImageView>(R.id.iv_statistics_icon).setImageResource(formatter.getColorId(infoItem))

                    // Whether this text is empty decides both the time line's visibility and the
                    // vertical rules set below.
                    val timeText = formatter.getTimeRangeText(infoItem, "")
                    helper.itemView.findViewById<TextView>(R.id.tv_statistic_time).text = timeText
                    helper.itemView.findViewById<TextView>(R.id.tv_statistic_time).visibility = (if (TextUtils.isEmpty(timeText))View.GONE else View.VISIBLE)

                    val imageParams = helper.itemView.findViewById<ImageView>(R.id.iv_statistics_icon).layoutParams as RelativeLayout.LayoutParams
                    // Both rules are removed first because the view may be recycled from a row of
                    // the other case; otherwise the two rules would be set at once.
                    imageParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                    imageParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    // With an empty time text the icon gets CENTER_VERTICAL; with any non-empty
                    // text it gets ALIGN_PARENT_TOP.
                    imageParams.addRule(if(TextUtils.isEmpty(timeText)) RelativeLayout.CENTER_VERTICAL else RelativeLayout.ALIGN_PARENT_TOP)
                    // Assigning the params back makes the view request a layout with the changed
                    // rules.
                    helper.itemView.findViewById<ImageView>(R.id.iv_statistics_icon).layoutParams = imageParams

                    // The middle column gets the same two-rule toggle as the icon, so both move
                    // together between centered and top-aligned.
                    val indicatorParams = helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_statistic_middle).layoutParams as RelativeLayout.LayoutParams
                    indicatorParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                    indicatorParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    indicatorParams.addRule(if(TextUtils.isEmpty(timeText)) RelativeLayout.CENTER_VERTICAL else RelativeLayout.ALIGN_PARENT_TOP)
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_statistic_middle).layoutParams = indicatorParams
                }
                FontHolder.applyDinBold(helper.itemView.findViewById<TextView>(R.id.tv_statistic_value))
                // The divider is hidden on the final list item, or when the item asks for that
                // through isGoneLine.
                helper.itemView.findViewById<View>(R.id.v_line).visibility =  (if(helper.layoutPosition == data.size -1 || item.isGoneLine) View.GONE else View.VISIBLE)
                //主题颜色
                ViewHelper.tintImageViews(themeColor ,helper.itemView.findViewById<ImageView>(R.id.iv_statistics_icon))
                //value.unit
                ViewHelper.setTextColors(themeColor,helper.itemView.findViewById<TextView>(R.id.tv_statistic_value),helper.itemView.findViewById<TextView>(R.id.tv_statistic_unit))
            }
            else ->{

            }
        }
    }

    /**
     * 设置主题色
     */
    fun setThemeColors(themeColor: Int ,themeSecondColor : Int) {
        // Only stores both colors; rows change after they are rebound.
        this.themeColor = themeColor
        this.themeSecondColor = themeSecondColor
    }
}
