/*
 * Binds the history list's two row kinds, turning each entry's StatisticChartInfo time into
 * localized text chosen by dateType. Row type 3001 is a title row, and 3002 is a period row whose
 * select text reports taps to the activity's child-click listener. With dateType 33333, titles
 * show month and year and rows show a full week range. With 66666, titles show the year and rows
 * show month and year.
 */
package com.galvilio.norleRix.ui.tab.mine.report

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo

/**
 * dateType must match the one used to build the data, since every label format is picked from it.
 */
class ICAReportHistorySelectAdapter(var dateType: Int, data: List<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    init {
        // Each item's type must be one of these two keys, and each key binds its own row layout.
        addItemType(3001, 2131558982)
        addItemType(3002, 2131558981)
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        // Entries without chart info get no text set at all.
        if (item.data !is StatisticChartInfo) {
            return
        }
        val statisticChartInfo = item.data as StatisticChartInfo
        val language = SpHelper.getLanguage()
        when (helper.itemViewType) {
            3001 -> {
                if (dateType == 33333) {
                    helper.itemView.findViewById<TextView>(R.id.tv_report_select_title).text =
                        TimeConverter.formatMonthYear(statisticChartInfo.time, language)
                } else if (dateType == 66666) {
                    helper.itemView.findViewById<TextView>(R.id.tv_report_select_title).text =
                        TimeConverter.formatYear(statisticChartInfo.time, language)
                }
            }

            3002 -> {
                // Registering the child view is what lets taps on it reach the activity's
                // setOnItemChildClickListener.
                helper.addOnClickListener(R.id.tv_report_select_item)
                helper.itemView.findViewById<View>(R.id.v_gap).visibility =
                    if (item.isGoneLine) View.GONE else View.VISIBLE
                // Each period row gets a rounded background with an 8dp corner radius, converted
                // to pixels for the device.
                helper.itemView.findViewById<RelativeLayout>(R.id.rl_root).background =
                    ViewHelper.createRoundedDrawable(
                        -1,
                        SizeUtils.dp2px(8f)
                    )
                // Any dateType other than these two leaves the row text unset.
                if (dateType == 33333) {
                    helper.itemView.findViewById<TextView>(R.id.tv_report_select_item).text =
                        TimeConverter.formatWeekRangeFull(statisticChartInfo.time, language)
                } else if (dateType == 66666) {
                    helper.itemView.findViewById<TextView>(R.id.tv_report_select_item).text =
                        TimeConverter.formatMonthYear(statisticChartInfo.time, language)
                }
            }
        }
    }

}
