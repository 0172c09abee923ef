/*
 * Binds a skip record into the item_chart2 row: an icon on a theme-coloured circle, a white
 * rounded card, the measured time, the duration, the calories and a title line. The title is built
 * in a StringBuilder from a mode label, added only for records not from a device, followed by the
 * skip count. In mode 4 the count and the bottom row are hidden. The delete and more buttons are
 * child click targets, so the caller handles those taps.
 */
package com.galvilio.norleRix.ui.tab.chart

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import skip.detail.SkipDetailBuilder

class ChartNewAdapter(data: MutableList<RoomSkip>) :
    BaseQuickAdapter<RoomSkip, BaseViewHolder>(R.layout.item_chart2, data) {
    /**
     * One shared builder instance maps each record to its icon resource.
     */
    private val iconProvider = SkipDetailBuilder.getInstance()
    override fun convert(helper: BaseViewHolder, item: RoomSkip) {
        helper.addOnClickListener(R.id.deleteAction)
        helper.setText(R.id.deleteAction, StringResUtils.getTranslatedString(R.string.delete))
        //hw_id判断是哪条数据
        helper.addOnClickListener(R.id.mMoreAction)
        val extData = GsonUtil.jsonToSkipExtData(item.ext_data)
        // A null extData counts as not offline-S2, so a record without extra data depends on hw_id
        // alone.
        val isOfflineWithS2 = extData != null && extData.isOfflineAndS2 == 1
        // Device data is either flagged offline-S2 or carries a non-empty hw_id. Device data
        // leaves the mode label out of the title below.
        val isDeviceData = isOfflineWithS2 || !TextUtils.isEmpty(item.hw_id)

        helper.itemView.findViewById<ImageView>(R.id.iv_chart_icon).setImageResource(
            iconProvider.getIconForSkip(item)
        )
        // The circle is rebuilt on every bind from the current theme colour, so a theme change
        // shows up as rows are bound again.
        helper.itemView.findViewById<ImageView>(R.id.iv_chart_icon)
            .setBackground(ViewHelper.createCircleDrawable(ThemeManager.getThemeColor()))

        helper.itemView.findViewById<TextView>(R.id.tv_chart_time).text =
            TimeConverter.formatDateTimeDefault(item.measured_time)
        //duration
        helper.itemView.findViewById<TextView>(R.id.tv_chart_duration).text =
            CalcUtil.secondDisplayFormat(item.elapsed_time)
        //大卡
        helper.itemView.findViewById<TextView>(R.id.tv_chart_cal).text =
            CalcUtil.disUnitPointFormat(item.calories_burned, 1, "kcal")

        // Mode 4 hides the divider and the bottom row, and it also drops the count from the title.
        val isFreeSkipMode = (item.mode == 4)

        helper.itemView.findViewById<View>(R.id.v_line_middle)
            .visibility = if (isFreeSkipMode) View.GONE else View.VISIBLE
        helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_bottom)
            .visibility = if (isFreeSkipMode) View.GONE else View.VISIBLE
        var sb = StringBuilder()
        if (!isDeviceData) {
            val modeString: String = when (item.mode) {
                0 -> StringResUtils.getTranslatedString(R.string.health)
                1 -> StringResUtils.getTranslatedString(R.string.boxing)
                2 -> StringResUtils.getTranslatedString(R.string.fit)
                3 -> StringResUtils.getTranslatedString(R.string.free_mode)
                // Mode 4 shows the course description looked up by the course's code_key. When
                // there is no extra data or no course data, the key passed is null.
                4 -> {
                    val freeMode =
                        CourseResourceManager.getInstance().getDescription(extData?.course_data?.code_key)
                    freeMode
                }

                5 -> StringResUtils.getTranslatedString(R.string.star_way)
                6 -> StringResUtils.getTranslatedString(R.string.fitPlus)
                else -> ""
            }
            sb.append(modeString)

        }
        // A space goes before the count only when a label precedes it. Example: an app-recorded
        // mode 1 record with 120 skips gives the boxing label, a space and "120", plus a space and
        // the skip-count word under simplified Chinese. A device record in the same mode gives
        // just "120".
        if (!isFreeSkipMode) {
            if (sb.isNotEmpty()) {
                sb.append(" ")
            }
            sb.append(item?.skip_count.toString())
            // The count unit word is appended only when the language setting is simplified
            // Chinese.
            if (SpHelper.isSimplifiedChinese()) {
                sb.append(" ")
                sb.append(StringResUtils.getTranslatedString(R.string.skipCount))
            }
        }
        // For a device record in mode 4 nothing is appended, so the title is empty.
        helper.itemView.findViewById<TextView>(R.id.tv_chart_title).text = sb.toString()
        FontHolder.applyDinExpBold(
            helper.itemView.findViewById(R.id.tv_chart_duration),
            helper.itemView.findViewById(R.id.tv_chart_cal),
        )

        // The card is white with 8dp corners, converted to pixels for the current screen density.
        helper.itemView.findViewById<RelativeLayout>(R.id.rl_chart_main)
            .setBackground(ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f)))

    }
}
