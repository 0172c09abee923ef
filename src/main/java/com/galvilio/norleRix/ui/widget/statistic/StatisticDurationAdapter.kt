/*
 * Binds statistic rows that each hold up to two duration entries side by side, filling the label,
 * time, value and unit through the shared StatisticDetailHelper formatter. Two adapter-wide
 * settings shape every bind. The placeholder flag shows "--" for time and value and blanks the
 * unit, while labels stay real. The theme color tints the value and unit text. Both setters only
 * store their argument, so rows already on screen change only after the caller rebinds them, for
 * example with a notify call.
 */
package com.galvilio.norleRix.ui.widget.statistic

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper

/**
 * 时长统计数据适配器
 */
class StatisticDurationAdapter(data: MutableList<StatisticTwoElementInfo>) :
    BaseMultiItemQuickAdapter<StatisticTwoElementInfo, BaseViewHolder>(data) {

    private val formatter = StatisticDetailHelper.getInstance()
    /**
     * Starts true, so every row shows "--" until setPlaceholder(false) is called.
     */
    private var placeholder = true
    private var themeColor = ThemeManager.getDefaultSecondColor()

    init {
        // This is the only registered layout. Items must report type 1001, because
        // BaseMultiItemQuickAdapter picks the layout from each item's type.
        addItemType(1001,R.layout.item_detail_duration_layout)
    }

    override fun convert(helper: BaseViewHolder, item: StatisticTwoElementInfo) {
        val infoOne = item.elementInfoOne
        val infoTwo = item.elementInfoTwo
        infoOne?.let {
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_name_one).text = formatter.getDisplayLabel(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_time_one).text = if(placeholder) "--" else formatter.getTimeText(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_value_one).text = if(placeholder) "--" else formatter.getValueText(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_unit_one).text = if(placeholder) "" else formatter.getUnit(it)
        }
        // The let block yields Unit, not null, so the run branch below runs only when the second
        // entry is null.
        infoTwo?.let {
            // Set visible explicitly because a recycled row may have been made INVISIBLE by an
            // earlier bind.
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_statistics_two).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_name_two).text = formatter.getDisplayLabel(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_time_two).text = if(placeholder) "--" else formatter.getTimeText(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_value_two).text = if(placeholder) "--" else formatter.getValueText(it)
            helper.itemView.findViewById<TextView>(R.id.tv_statistic_unit_two).text = if(placeholder) "" else formatter.getUnit(it)
        }?:kotlin.run {
            // INVISIBLE rather than GONE keeps the second half's space in the layout, so a row
            // with a single entry keeps the same structure as a full row.
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_statistics_two).visibility = View.INVISIBLE
        }
        //主题色文字着色
        ViewHelper.setTextColors(themeColor,
            helper.itemView.findViewById(R.id.tv_statistic_value_one),
            helper.itemView.findViewById(R.id.tv_statistic_unit_one),
            helper.itemView.findViewById(R.id.tv_statistic_value_two),
            helper.itemView.findViewById(R.id.tv_statistic_unit_two))

        // Only the two value views get the DIN bold face; labels, times and units keep the
        // layout's font.
        FontHolder.applyDinBold(helper.itemView.findViewById(R.id.tv_statistic_value_one),
            helper.itemView.findViewById(R.id.tv_statistic_value_two))
        // Hides the divider only on the final row. With 3 rows, positions 0 and 1 show it and
        // position 2 does not.
        helper.itemView.findViewById<View>(R.id.v_line).visibility = if(helper.layoutPosition == data.size -1) View.GONE else View.VISIBLE
    }

    /**
     * 设置是否使用占位符
     */
    fun setPlaceholder(isDefault:Boolean){
        // Only stores the flag; rows are not refreshed here.
        placeholder = isDefault
    }

    /**
     * 设置主题色
     */
    fun setThemeColor(themeColor:Int){
        // Only stores the color; it applies to rows bound after this call.
        this.themeColor = themeColor
    }
}
