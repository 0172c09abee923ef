/*
 * Binds the rows of a multi-type list, and only view type 1003 draws anything. Each row shows a
 * statistic's label, value, unit, icon and an optional time range, all read from the shared
 * StatisticDetailHelper singleton. When an item's data is not a StatisticElementInfo, the row
 * still gets the click listener, font, divider and tint steps, but no text. Colors come from the
 * themeColor field, which starts at ThemeManager defaults and changes only through setThemeColors.
 * Rows already on screen keep their old colors until they are rebound.
 */
package com.galvilio.norleRix.ui.widget.chart

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo
import app.theme.ThemeManager
import app.typeface.FontHolder

class ICAChartBestTotalAdapter(data: MutableList<DetailAdapterInfo>) : BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    init {
        // Items that report type 1003 inflate the given layout. Convert leaves every other type
        // untouched.
        addItemType(1003, 2131558569)
    }

    private val statisticHelper = StatisticDetailHelper.getInstance()

    override fun convert(holder: BaseViewHolder, item: DetailAdapterInfo) {
        when (holder.itemViewType) {
            1003 -> {
                // Clicks on ll_right go to the adapter's child-click listener rather than the
                // whole-item listener.
                holder.addOnClickListener(R.id.ll_right)
                (item.data as? StatisticElementInfo)?.let {
                    holder.itemView.findViewById<TextView>(R.id.tv_statistic_name).text = statisticHelper.getDisplayLabel(it)
                    holder.itemView.findViewById<TextView>(R.id.tv_statistic_value).text = statisticHelper.getValueText(it)
                    holder.itemView.findViewById<TextView>(R.id.tv_statistic_unit).text = statisticHelper.getUnit(it)
                    holder.itemView.findViewById<ImageView>(R.id.iv_statistics_icon).setImageResource(statisticHelper.getColorId(it))
                    // The time range decides the layout below. Empty or null text hides the time
                    // line and switches the icon and middle block to vertical centering.
                    val timeText = statisticHelper.getTimeRangeText(it, "")
                    holder.itemView.findViewById<TextView>(R.id.tv_statistic_time).apply {
                        text = timeText
                        visibility = if (!TextUtils.isEmpty(timeText)) View.VISIBLE else View.GONE
                    }
                    // With a time line shown, icon and middle block align to the top; otherwise they are centered vertically
                    holder.itemView.findViewById<ImageView>(R.id.iv_statistics_icon).apply {
                        val lp = layoutParams as RelativeLayout.LayoutParams
                        // Both rules are removed before one is added because holders are recycled.
                        // A row first bound with the other rule would otherwise keep both rules,
                        // and RelativeLayout would apply them together.
                        lp.removeRule(RelativeLayout.CENTER_VERTICAL)
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        lp.addRule(if (!TextUtils.isEmpty(timeText)) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.CENTER_VERTICAL)
                        // Assigning layoutParams back makes the view request a new layout, so the
                        // changed rule takes effect.
                        layoutParams = lp
                    }
                    holder.itemView.findViewById<LinearLayoutCompat>(R.id.ll_statistic_middle).apply {
                        val lp = layoutParams as RelativeLayout.LayoutParams
                        lp.removeRule(RelativeLayout.CENTER_VERTICAL)
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        lp.addRule(if (!TextUtils.isEmpty(timeText)) RelativeLayout.ALIGN_PARENT_TOP else RelativeLayout.CENTER_VERTICAL)
                        layoutParams = lp
                    }
                }
                FontHolder.applyDinBold(holder.itemView.findViewById<TextView>(R.id.tv_statistic_value))
                // The divider is hidden on the last row (with 5 items, position 4) or whenever the
                // item sets isGoneLine.
                holder.itemView.findViewById<View>(R.id.v_line).visibility = if ((holder.layoutPosition != (data.size - 1)) && !item.isGoneLine) View.VISIBLE else View.GONE
                ViewHelper.tintImageViews(themeColor, holder.itemView.findViewById<ImageView>(R.id.iv_statistics_icon))
                ViewHelper.setTextColors(themeColor, holder.itemView.findViewById<TextView>(R.id.tv_statistic_value),
                        holder.itemView.findViewById<TextView>(R.id.tv_statistic_unit))
            }
            else -> {
            }
        }
    }

    /**
     * Initialized when the adapter is constructed, before any row is bound, even though it is
     * declared after convert.
     */
    private var themeColor = ThemeManager.getDefaultSecondColor()

    private var themeSecondColor = ThemeManager.getDefaultDeepColor()

    fun setThemeColors(themeColor: Int,
                       themeSecondColor: Int) {
        this.themeColor = themeColor
        this.themeSecondColor = themeSecondColor
    }
}
