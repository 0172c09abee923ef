/*
 * Binds one stored skip record into a list row that has a delete button and an icon button. Both
 * buttons are registered as child click targets, so the hosting screen decides what a tap does.
 * The icon tells device records apart from app-recorded ones, and app-recorded ones by mode. The
 * text fields show the measured time, count, calories and elapsed time, and all four then share
 * one typeface.
 */
package com.galvilio.norleRix.ui.tab.chart

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.typeface.FontHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.CalcUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ChartAdapter protected constructor() :
    BaseQuickAdapter<RoomSkip, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder, item: RoomSkip) {
        helper.addOnClickListener(R.id.deleteAction)
        // The label passes both the key "delete" and R.string.delete; StringResUtils decides which
        // of the two supplies the text.
        helper.setText(
            R.id.deleteAction,
            StringResUtils.getStringWithFallback(
                "delete",
                helper.itemView.context,
                R.string.delete
            )
        )
        //hw_id判断是哪条数据
        helper.addOnClickListener(R.id.chartFab)
        // ext_data is JSON. A null parse result simply fails the offline-S2 test below.
        val extData = GsonUtil.jsonToSkipExtData(item.ext_data)
        // Device records win over mode. A row whose extra data has isOfflineAndS2 equal to 1, or
        // whose hw_id is non-null and non-empty, gets the Bluetooth icon even when its mode is 0
        // to 4.
        when {
            (extData != null && extData.isOfflineAndS2 == 1) || !TextUtils.isEmpty(item.hw_id) ->
                helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                    .setImageResource(R.drawable.icon_bluetooth_result)
            else -> {
                // Only modes 0 to 4 set an image here. Any other mode value leaves the icon as the
                // row last showed it.
                when (item.mode) {
                    0 -> helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                        .setImageResource(R.drawable.icon_free_skip_result)
                    1 -> helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                        .setImageResource(R.drawable.icon_cardio_workout)
                    2 -> helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                        .setImageResource(R.drawable.icon_freestyle_result)
                    3 -> helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                        .setImageResource(R.drawable.icon_game_result)
                    4 -> helper.itemView.findViewById<AppCompatImageView>(R.id.chartFab)
                        .setImageResource(R.drawable.icon_workout)
                }
            }
        }
        helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_chart_item_skip_time)
            .text = TimeConverter.formatDateTimeDefault(item.measured_time)
        // The count is shown as a plain integer, with no unit or grouping.
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_chart_item_count_value).text =
            item.skip_count.toString()
        //脂肪
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_chart_item_fat_burn_value).text =
            CalcUtil.disUnitPointFormat(item.calories_burned, 1, "kcal")
        // elapsed_time is passed as stored; turning the seconds into display text happens in
        // CalcUtil.secondDisplayFormat.
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_chat_item_duration_value).text =
            CalcUtil.secondDisplayFormat(item.elapsed_time)
        // This runs after the texts are set and covers the four value fields only, not the delete
        // label.
        FontHolder.applyDin(
            helper.itemView.findViewById(R.id.tv_chart_item_skip_time),
            helper.itemView.findViewById(R.id.tv_chart_item_count_value),
            helper.itemView.findViewById(R.id.tv_chart_item_fat_burn_value),
            helper.itemView.findViewById(R.id.tv_chat_item_duration_value)
        )
    }
}
