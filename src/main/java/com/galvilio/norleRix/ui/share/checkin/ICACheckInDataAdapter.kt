/*
 * Binds the three check-in rows for both the live screen (isShare false) and the share screen
 * (isShare true). The init block maps each item type to a layout, and convert passes the share
 * flag to each row's custom view and refreshes it. In live mode a calendar month change updates
 * selectedDay and pushes that month's figures into the statistics row bound most recently. In
 * share mode the calendar is pinned to selectedDay, which the caller must set before the rows
 * bind.
 */
package com.galvilio.norleRix.ui.share.checkin

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.checkin.ICACheckInCalendarView
import com.galvilio.norleRix.ui.widget.checkin.ICACheckInDailyTargetView
import com.galvilio.norleRix.ui.widget.statistic.StatisticTotalMonthLayout
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * The list given here is the caller's own list; isShare is read on every bind.
 */
class ICACheckInDataAdapter(
    data: MutableList<DetailAdapterInfo>,
    var isShare: Boolean
) : BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    init {
        // These types must match the types the activities pass to DetailAdapterInfo.
        addItemType(2001, R.layout.ica_ci_daily_target)
        addItemType(2002, R.layout.ica_vi_check_in_calendar)
        addItemType(2003, R.layout.ica_vi_statistic_total_month)
    }

    /**
     * Holds the statistics row once it has been bound; until then a month change updates only
     * selectedDay.
     */
    var statisticLayout: StatisticTotalMonthLayout? = null
    /**
     * Starts at today; the share screen overwrites it before attaching the adapter.
     */
    var selectedDay: CalendarDay = CalendarDay.today()
    val statisticHelper: StatisticManager = StatisticManager.getInstance()

    /**
     * When the user swipes to another month, the new CalendarDay becomes selectedDay and the
     * statistics row gets that month's info without a rebind.
     */
    private fun onMonthChanged(view: MaterialCalendarView, date: CalendarDay?) {
        if (date == null) return
        selectedDay = date
        statisticLayout?.setData(statisticHelper.getMonthInfo(date))
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val context = helper.itemView.context
        when (helper.itemViewType) {
            2001 -> {
                // Lets the activity's child-click listener receive taps on the target number.
                helper.addOnClickListener(R.id.tv_daily_target_number)
                helper.itemView.findViewById<ICACheckInDailyTargetView>(R.id.view_daily_target).setShare(isShare)
                helper.itemView.findViewById<ICACheckInDailyTargetView>(R.id.view_daily_target).refreshValue()
            }
            2002 -> {
                helper.itemView.findViewById<ICACheckInCalendarView>(R.id.view_check_in_calendar).setShare(isShare)
                helper.itemView.findViewById<ICACheckInCalendarView>(R.id.view_check_in_calendar).refreshContent()

                // Only live mode listens for month changes; share mode shows the fixed selectedDay
                // instead.
                if (!isShare) {
                    helper.itemView.findViewById<ICACheckInCalendarView>(R.id.view_check_in_calendar).setOnMonthChangedListener {widget, date ->
                        onMonthChanged(widget, date)
                    }
                } else {
                   helper.itemView.findViewById<ICACheckInCalendarView>(R.id.view_check_in_calendar).setDate(selectedDay)
                }
            }
            2003 -> {
                helper.itemView.findViewById<StatisticTotalMonthLayout>(R.id.view_statistic_total_month).setShareMode(isShare)
                // Reads selectedDay at bind time, so a later rebind keeps showing the month last
                // selected.
                val status = statisticHelper.getMonthInfo(selectedDay)
                helper.itemView.findViewById<StatisticTotalMonthLayout>(R.id.view_statistic_total_month).setData(status)
                statisticLayout = helper.itemView.findViewById<StatisticTotalMonthLayout>(R.id.view_statistic_total_month)
            }
        }
    }
}
