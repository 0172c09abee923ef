/*
 * Binds the rows of a detail list for one recorded skip session. Each row's item type picks a
 * layout, and most rows are filled from the shared session, content manager and origin code rather
 * than from the row item. The constructor registers the type-to-layout pairs, computes the session
 * score once, and fixes the share flag and cached colors before any row is bound. convert then
 * reads that score state and those colors on every bind. Share mode keeps the default colors and
 * hides gap views and the bind banner, and row backgrounds depend on list position once the list
 * holds at least four items.
 */
package com.galvilio.norleRix.ui.share

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.manager.SkipTogetherSelection
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.ui.widget.data_detail.DetailContentLayout
import com.galvilio.norleRix.ui.widget.data_detail.content.ICMDetailElementLayout
import com.galvilio.norleRix.ui.widget.statistic.StatisticDurationLayout
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.detail.DetailContentUiManager
import com.galvilio.norleRix.utils.statistic.StatisticInfo
import skip.detail.SkipDetailBuilder

/**
 * from is compared with 6, 10 and 13 to vary spacing and header content. nTotalDurationType is
 * read only for the header title when from is 10 or 13.
 */
class DetailNewAdapter(
    list: MutableList<DetailAdapterInfo>,
    val roomSkip: RoomSkip,
    val roomUser: RoomUser?,
    val detailContentUiManager: DetailContentUiManager,
    val from: Int,
    val nTotalDurationType: Int
) : BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(list) {

    /**
     * convert reads its score state through hasScore, the icon URL, the titles and the labels.
     * computeScore runs once in init, so rows show the score of roomSkip as it stood at
     * construction.
     */
    val scoreHelper = SkipDetailBuilder.getInstance()

    // 缓存颜色
    var primaryColor = ThemeManager.getDefaultSecondColor()
    var secondaryColor = ThemeManager.getDefaultDeepColor()

    /**
     * Assigned in init before resetColors is called. If the call came first, resetColors would
     * read the JVM default false and replace the default colors even for a shared view.
     */
    var share: Boolean

    init {
        // Each call maps an item type to the layout inflated for it. The branches in convert
        // switch on these same type codes.
        addItemType(901, 2131558580)
        addItemType(903, 2131558576)
        addItemType(904, 2131558575)
        addItemType(8, 2131558738)
        addItemType(906, 2131558578)
        addItemType(907, 2131558582)
        addItemType(908, 2131558581)
        addItemType(902, 2131558573)

        // 计算评分
        scoreHelper.computeScore(roomSkip)

        share = detailContentUiManager.isShare()
        resetColors()
    }

    /**
     * 更新缓存的颜色，分享时保留默认颜色。
     */
    fun resetColors() {
        // convert reads both fields at bind time, so new colors reach only rows bound after this
        // call.
        if (share) {
            return
        }

        primaryColor = ThemeManager.getThemeColor()
        secondaryColor = ThemeManager.getThemeSecondColor()
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        // Only lists with four or more items get position backgrounds. For six items, position 1
        // gets the first drawable, 4 gets the second, 2 and 3 are white, and 0 and 5 are
        // transparent. Below four items the background is left as inflated or recycled.
        if (data.size >= 4) {
            if (helper.layoutPosition == 1) {
                helper.itemView.setBackgroundResource(2131231573)
            } else if (helper.layoutPosition == data.size - 2) {
                helper.itemView.setBackgroundResource(2131231572)
            } else if (helper.layoutPosition > 1 && helper.layoutPosition < data.size - 2) {
                helper.itemView.setBackgroundColor(Color.WHITE)
            } else {
                helper.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // Evaluated once per bind and reused by several branches to switch to the totals-style
        // header and spacing.
        val isFgTotal = from == 10 || from == 13

        when (helper.itemViewType) {

            902 -> {

                // && binds tighter than ||, so this holds when mode is not 4 and from is either 6
                // or one of the isFgTotal codes.
                if (from == 6 && roomSkip.mode != 4
                    || isFgTotal && roomSkip.mode != 4
                ) {
                    val params = helper.itemView.findViewById<View>(R.id.v_gap).layoutParams
                    (params as LinearLayoutCompat.LayoutParams).height = SizeUtils.dp2px(15f)
                }
                val rlScore = helper.itemView.findViewById<TextView>(R.id.tv_skip_score_basis)
                // In share mode the gap is hidden even if its height was just set above, and the
                // score-basis text turns white.
                if (share) {
                    helper.itemView.findViewById<View>(R.id.v_gap).visibility = View.GONE
                    rlScore.setTextColor(Color.WHITE)
                }

                // The basis label appears only when a score exists and the language check passes.
                // Nothing here hides it again otherwise.
                if (scoreHelper.hasScore() && SpHelper.isSimplifiedChinese()) {
                    rlScore.visibility = View.VISIBLE
                    rlScore.text = StringResUtils.getTranslatedString(2131952289)
                }

            }

            906 -> {
                // Rows whose data is not a SkipFreq keep their inflated or recycled text.
                if (item.data is SkipFreq) {
                    val skipFreq = item.data as SkipFreq
                    
                    // 应用DIN-Bold字体到频率相关的数字布局
                    FontHolder.applyDinBold(
                        helper.itemView.findViewById(R.id.tv_count),
                        helper.itemView.findViewById(R.id.tv_time)
                    )
                    helper.itemView.findViewById<TextView>(R.id.tv_number).text = "${item.getnNumber()}"
                    helper.itemView.findViewById<TextView>(R.id.tv_count).text = "${skipFreq.skip_count}"
                    helper.itemView.findViewById<TextView>(R.id.tv_time).text =
                        "${TimeConverter.formatDuration(skipFreq.duration)}"
                    // These calls read ThemeManager directly instead of the cached colors, so this
                    // badge follows the theme even in share mode.
                    ViewHelper.setTextColors(
                        ThemeManager.getThemeColor(),
                        helper.itemView.findViewById(R.id.tv_number),
                    )
                    ViewHelper.setBackgroundTint(
                        ThemeManager.getThemeSecondColor(),
                        helper.itemView.findViewById<LinearLayout>(
                            R.id.ll_number
                        )
                    )
                }
            }

            904 -> {
                // Passes the cached colors, so in share mode the element layout gets the defaults
                // kept by resetColors.
                helper.itemView.findViewById<ICMDetailElementLayout>(R.id.view_detail_element_layout)
                    .setDisplayParams(
                        primaryColor,
                        secondaryColor
                    )
                helper.itemView.findViewById<ICMDetailElementLayout>(R.id.view_detail_element_layout)
                    .loadData(
                        roomSkip,
                        from
                    )
                // The separator is only ever hidden here when the content manager reports empty,
                // never shown again.
                if (detailContentUiManager?.isEmpty() == true) {
                    helper.itemView.findViewById<View>(R.id.v_detail_element_line).visibility = View.GONE
                }
            }

            // All four texts come from fixed translated strings. No item or session data is used.
            907 -> {
                val title = helper.itemView.findViewById<TextView>(R.id.tv_trip_title)
                title.text = StringResUtils.getTranslatedString(2131953162)
                helper.itemView.findViewById<TextView>(R.id.tv_trip_num).text =
                    StringResUtils.getTranslatedString(2131953162)
                helper.itemView.findViewById<TextView>(R.id.tv_trip_skip_count).text =
                    StringResUtils.getTranslatedString(2131953284)
                helper.itemView.findViewById<TextView>(R.id.tv_skip_duration).text =
                    StringResUtils.getTranslatedString(2131953366)
            }

            8 -> {
                // The whole content block is delegated to DetailContentLayout with the manager
                // given at construction.
                detailContentUiManager?.let {
                    helper.itemView.findViewById<DetailContentLayout>(R.id.v_detail_content_layout)
                        .setData(it)
                }
            }

            908 -> {
                // The safe type check yields null for other data, and the row is then left
                // unrefreshed.
                val statisticInfo =
                    if (item.data is StatisticInfo) item.data as StatisticInfo else null
                if (statisticInfo != null) {
                    helper.itemView.findViewById<StatisticDurationLayout>(R.id.v_statistic_duration_layout)
                        .refresh(statisticInfo.statistic_duration_type, statisticInfo)
                }
            }

            901 -> {
                // The return leaves convert before ext_data is parsed, so shared views never show
                // the bind banner.
                if (share) {
                    helper.itemView.findViewById<View>(R.id.v_gap_top).visibility = View.GONE
                    return
                }

                // 检查一起跳绑定信息
                val extData = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)

                // The banner shows only when both the bind object and its student are present. Its
                // text comes from buildBindDisplayName.
                if (extData?.skip_together_bind != null && extData.skip_together_bind!!.student != null) {

                    helper.itemView.findViewById<View>(R.id.v_gap_top).visibility = View.GONE

                    val llBind = helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_detail_skip_together_bind)
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_detail_skip_together_bind)
                        .visibility = View.VISIBLE
                    ViewHelper.setRoundedBackground(
                        ColorUtils.getColor(2131099829), 6f, llBind
                    )
                    helper.itemView.findViewById<TextView>(R.id.tv_detail_skip_together_bind).text =
                        SkipTogetherSelection.buildBindDisplayName(extData.skip_together_bind!!)
                }
            }
            903 -> {

                // title
                if (isFgTotal) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_detail_type).visibility = View.GONE
                    val params = helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_info).layoutParams
                    (params as RelativeLayout.LayoutParams).marginStart = 0
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_detail_type)
                        .setImageResource(scoreHelper.getIconForSkip(roomSkip))
                    helper.itemView.findViewById<ImageView>(R.id.iv_detail_type).background =
                        ViewHelper.createCircleDrawable(primaryColor)
                }

                helper.itemView.findViewById<TextView>(R.id.tv_detail_title).text =
                    if (isFgTotal)
                        scoreHelper.getLevelLabel(nTotalDurationType)
                    else
                        scoreHelper.getSubtitle(roomSkip)

                // Stays empty unless a branch below sets it. That happens for unlisted modes in
                // the totals header and for mode 4 without course_data.
                var timeTxt = ""
                if (isFgTotal) {
                    timeTxt = when (roomSkip.mode) {
                        // The mode selects which date formatter applies to measured_time, and
                        // three of them also take the current language.
                        6163 -> TimeConverter.formatLocalizedDate(roomSkip.measured_time)
                        6165 -> TimeConverter.formatWeekRangeDates(roomSkip.measured_time, SpHelper.getLanguage())
                        6166 -> TimeConverter.formatMonthYear(roomSkip.measured_time, SpHelper.getLanguage())
                        6167 -> TimeConverter.formatYear(roomSkip.measured_time, SpHelper.getLanguage())
                        else -> ""
                    }

                } else if (roomSkip.mode == 4) { // 课程模式显示课程信息

                    // 尝试获取课程信息
                    val extData = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
                    // The text becomes two lines: "<time> | <calorie> <unit> | <level>", then the
                    // formatted measured_time. For example, calorie 120 gives "120 " followed by
                    // the translated unit.
                    if (extData?.course_data != null) {
                        val courseData = extData.course_data!!
                        val timeStr = "${CalcUtil.secondDisplayFormat(courseData.time)}"
                        val calorieStr = "${courseData.calorie} ${StringResUtils.getTranslatedString(2131952663)}"
                        val levelStr = StringResUtils.getStringByKey(courseData.level)
                        timeTxt =
                            "${timeStr} | ${calorieStr} | ${levelStr}\n${TimeConverter.formatDateTime(roomSkip.measured_time, SpHelper.getLanguage())}"
                    }
                } else {
                    timeTxt = TimeConverter.formatDateTime(roomSkip.measured_time, SpHelper.getLanguage())
                }

                helper.itemView.findViewById<TextView>(R.id.tv_detail_time).text = timeTxt
                helper.itemView.findViewById<TextView>(R.id.tv_detail_skip_count).text =
                    "${roomSkip.skip_count}"
                helper.itemView.findViewById<TextView>(R.id.tv_detail_skip_count_second).text =
                    "${roomSkip.skip_count}"
                // Both count rows are set up alike, because the score branch below swaps which one
                // is visible.
                ViewHelper.setSkipUnitVisibility(helper.itemView.findViewById(R.id.tv_detail_skip_count_unit))
                ViewHelper.setSkipUnitVisibility(helper.itemView.findViewById(R.id.tv_detail_skip_count_unit_second))
                ViewHelper.setTextColors(
                    primaryColor,
                    helper.itemView.findViewById(R.id.tv_detail_skip_count),
                    helper.itemView.findViewById(R.id.tv_detail_skip_count_second),
                    helper.itemView.findViewById(R.id.tv_detail_skip_count_unit),
                    helper.itemView.findViewById(R.id.tv_detail_skip_count_unit_second)
                )


                // Mode 4 hides the first count row. The score branch hides it as well, so it shows
                // only for other modes without a score.
                if (roomSkip.mode == 4) {
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_detail_count).visibility = View.GONE
                }

                FontHolder.applyDinBold(
                    helper.itemView.findViewById(R.id.tv_detail_skip_count),
                    helper.itemView.findViewById(R.id.tv_detail_skip_count_second)
                )
                // With a score, the second count row and score block appear and the first count
                // row is hidden. The score icon is loaded from the URL given by scoreHelper.
                if(scoreHelper.hasScore())
                {

                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_detail_count_second).visibility = View.VISIBLE
                    helper.itemView.findViewById<RelativeLayout>(R.id.rl_score).visibility = View.VISIBLE
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_detail_count).visibility = View.GONE
                    val icon = scoreHelper.getScoreIconUrl()
                    val ivScore = helper.itemView.findViewById<ImageView>(R.id.iv_score)
                    ImageLoader.loadImage(icon, ivScore)
                    helper.itemView.findViewById<TextView>(R.id.tv_score_level).text = scoreHelper.getScoreTitle()

                }
            }

        }
    }
}
