/*
 * Fills the rows of a skipping-session detail and share list, one branch per item view type, from
 * two shared records (roomSkip for the session, roomUser for the profile) and from the row's own
 * entity. The caller must assign both lateinit fields before any row that reads them is bound.
 * Branches 2 and 5 read only the row entity. The other branches parse roomSkip.hr_data and
 * roomSkip.ext_data again on every bind. Every branch sends its numbers through the span builders
 * at the bottom, which stack a styled value and optional unit above a plain label.
 */
package com.galvilio.norleRix.ui.share

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import app.codec.HrManager
import app.typeface.FontHolder
import android.text.style.TypefaceSpan

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.entity.room.DetailTraining
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.ui.widget.data_detail.DetailContentLayout
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.galvilio.norleRix.utils.course.CourseUiManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Starts the base adapter with a null data list. BaseMultiItemQuickAdapter chooses each row's
 * layout from the entity's item type, and convert then branches on the same integer through
 * helper.itemViewType.
 */
class DetailAdapter protected constructor() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    /**
     * Session shown by every branch except 2 and 5; reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set before the adapter binds rows of
     * types 1, 3, 4, 6, 7, 8 or 15.
     */
    lateinit var roomSkip: RoomSkip
    /**
     * Profile whose nickname, photo and sex are read while binding; like roomSkip it must be
     * assigned before the first bind that touches it.
     */
    lateinit var roomUser: RoomUser
    // 数据详情页 view 类型
    @JvmField
    var layoutType = 0
    // 为 true 时隐藏底部栏和头像
    @JvmField
    var hideTotalBottom = false

    /**
     * Called for each bound row. It looks up views with findViewById on every call instead of
     * caching them. Rows are recycled, so anything a branch sets only on some paths (visibility,
     * text) can keep a value left from an earlier bind.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val context = helper.itemView.context
        // View types handled: 2 per-interval row, 8 content widget, 1 session header, 3 period
        // summary, 15 course result, 5 training round, 6, 4 and 7 footer variants. Any other type
        // falls through and binds nothing.
        when (helper.itemViewType) {
            // One row per SkipFreq interval, showing its ordinal, its skip count and its formatted
            // duration.
            2 -> {
                val skipFreq = item as SkipFreq
                // The ordinal comes from the adapter position, not from the entity. With
                // layoutType 10 it is shown as is; otherwise one is subtracted, so the row at
                // position 3 reads "2" in that layout.
                if (layoutType == 10) {
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tvTripRopeValue).text =
                        helper.layoutPosition.toString()
                } else {
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tvTripRopeValue).text =
                        (helper.layoutPosition - 1).toString()
                }
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tvSkippingNumValue).text =
                    skipFreq.skip_count.toString()
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.timeDurationValue).text =
                    TimeConverter.formatDuration(skipFreq.duration)
                // Applies the Din face to all three number views at once after their text is set.
                FontHolder.applyDin(helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tvTripRopeValue), helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tvSkippingNumValue), helper.itemView.findViewById<QMUIAlphaTextView>(R.id.timeDurationValue))
                // The last row gets a drawable background and every other row is set back to white
                // explicitly. The explicit reset stops a recycled view that was once the last row
                // from keeping that drawable.
                if (helper.layoutPosition == data.size-1) {
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_main).setBackgroundResource(2131231572)
                } else {
                    helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_main).setBackgroundColor(Color.WHITE)
                }
            }
            // The custom layout renders the whole session itself; the adapter only hands it
            // roomSkip.
            8 -> {
                helper.itemView.findViewById<DetailContentLayout>(R.id.v_detail_content_layout).setData(roomSkip)
            }
            // Session header card: heart rate, mode line, totals and a grid of stats whose slots
            // can shift left when no fastest frequency was recorded.
            1 -> {
                val hrResultTime = GsonUtil.jsonToHrResult(roomSkip.hr_data)
                // Heart rate counts as present only when hr_data parses and HrManager finds a
                // positive reading in the decoded list. A null parse result short-circuits before
                // hasPositiveHr is called.
                val hasHrTime =
                    hrResultTime != null && HrManager.getInstance().hasPositiveHr(hrResultTime.list_hr_decode)
                // The HR block and its divider are GONE without heart rate. The three HR text
                // views are then left with whatever they held, which matters for the slot shift
                // further down.
                helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_hr).visibility =
                    if (hasHrTime) View.VISIBLE else View.GONE
                helper.itemView.findViewById<View>(R.id.v_line_middle).visibility =
                    if (hasHrTime) View.VISIBLE else View.GONE
                if (hasHrTime) {
                    val unit = StringResUtils.getTranslatedString(2131952634)
                    // The non-null assertion holds because this block runs only when hasHrTime is
                    // true, and that requires a parsed result.
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_hr_min).text =
                        buildHeaderSpan(
                            hrResultTime!!.hr_min.toString(),
                            unit,
                            StringResUtils.getTranslatedString(2131952615)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_hr_average).text =
                        buildHeaderSpan(
                            hrResultTime.hr_average.toString(),
                            unit,
                            StringResUtils.getTranslatedString(2131952612)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_hr_max).text =
                        buildHeaderSpan(
                            hrResultTime.hr_max.toString(),
                            unit,
                            StringResUtils.getTranslatedString(2131952614)
                        )
                }
                // Date and time text of the session in the user's chosen language; it becomes the
                // first line of shareItemTime.
                val measureTimeTime =
                    TimeConverter.formatDateTime(roomSkip.measured_time, SpHelper.getLanguage())
                val mSkipCount =
                    StringResUtils.getStringWithFallback("skippingNum_key", context, 2131953284)
                val mHeaderTrip =
                    StringResUtils.getStringWithFallback("tripRope", context, 2131953464)
                val mSkipDuration =
                    StringResUtils.getStringWithFallback("time_duration", context, 2131953366)
                // Column headers of the interval table below the card; they are set here because
                // the header layout contains them.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_count).text = mSkipCount
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_training).text = mHeaderTrip
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_duration).text = mSkipDuration
                val mCostTime =
                    StringResUtils.getStringWithFallback("rope_skipping", context, 2131953161)
                val mAvgRpm = StringResUtils.getTranslatedString(2131953275)
                val mFastestRpm = StringResUtils.getTranslatedString(2131953276)
                val mMostJumps =
                    StringResUtils.getStringWithFallback("most_jumps", context, 2131952791)
                val mCaloriesConsumption =
                    StringResUtils.getStringWithFallback("calorie_consumption", context, 2131951854)
                val mTripRope =
                    StringResUtils.getStringWithFallback("tripRope", context, 2131953464)
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.shareItemNick).text =
                    roomUser.nickname
                // The free-jump label is the starting mode text. It also stays in place for modes
                // outside 0 to 2, which then get the same icon as mode 0.
                var modeInfo =
                    StringResUtils.getStringWithFallback("free_jump_key", context, 2131952554)
                var iconRes: Int
                val extData = GsonUtil.jsonToSkipExtData(
                    roomSkip.ext_data
                )
                // The offline flag in ext_data wins over roomSkip.mode: it selects its own icon
                // and empties the mode text, so the second line of the time label is blank.
                if (extData != null && extData.isOfflineAndS2 == 1) {
                    // 离线数跳
                    iconRes = 2131689846
                    modeInfo = ""
                } else {
                    // Each known mode picks both a label and a start icon; the two are set
                    // together so that they match.
                    when (roomSkip.mode) {
                        0 -> {
                            modeInfo =
                                StringResUtils.getStringWithFallback("free_jump_key", context, 2131952554)
                            iconRes = 2131231263
                        }
                        1 -> {
                            modeInfo = StringResUtils.getStringWithFallback(
                                "countdownTime_key",
                                context,
                                2131952031
                            )
                            iconRes = 2131231340
                        }
                        2 -> {
                            modeInfo = StringResUtils.getStringWithFallback(
                                "countdownNum_key",
                                context,
                                2131952030
                            )
                            iconRes = 2131231084
                        }
                        else -> iconRes = 2131231263
                    }
                }
                // A non-empty hw_id overrides both the offline and the mode choice: it uses its
                // own translated label and the same icon as the offline case, and it hides
                // tv_detail_header_most_rpm. Nothing in this branch makes that view visible again.
                if (!TextUtils.isEmpty(roomSkip.hw_id)) {
                    modeInfo = StringResUtils.getTranslatedString(2131952645)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_rpm)
                        .visibility = View.INVISIBLE
                    iconRes = 2131689846
                }

                // Large skip count; the unit is added only for simplified Chinese, and an empty
                // unit makes the span builder skip the unit styling.
                helper.itemView.findViewById<AppCompatTextView>(R.id.shareItemEff).text =
                    buildSmallValueSpan(
                        roomSkip.skip_count.toString(), if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(2131952254) else ""
                    )

                // Two-line label: date/time, a newline, then the mode text from above.
                val cnTemp = "$measureTimeTime\n$modeInfo"
                val measureTimeValue = SpannableString(cnTemp)
                val typeface: Typeface = FontHolder.getDin()
                // The Din face covers only the date part, from 0 to its length. For a date text of
                // length 16 the span is 0 to 16, and the newline and mode label keep the view's
                // own font.
                measureTimeValue.setSpan(
                    TypefaceSpan(typeface),
                    0,
                    measureTimeTime.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                helper.itemView.findViewById<AppCompatTextView>(R.id.shareItemTime).apply {
                    // The start icon chosen above is set with its intrinsic bounds; the 0
                    // arguments clear the other three sides.
                    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                    text = measureTimeValue
                }
                val costTimeTime = CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time)
                (helper.itemView.findViewById<View>(R.id.shareItemCostTime) as QMUIAlphaTextView).text =
                    buildHeaderSpan(costTimeTime, "", mCostTime)
                val costCalTime =
                    CalcUtil.disPointFormatNew(roomSkip.calories_burned, 1)
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_cost_kcal) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        costCalTime,
                        "kcal",
                        mCaloriesConsumption
                    )
                // Trip count: ext_data's freq_count when ext_data parses, otherwise the number of
                // intervals minus one. Four intervals give 3.
                var mostJumpStr = if (extData != null) {
                    extData.freq_count
                } else {
                    roomSkip.freqs.size - 1
                }
                // Clamps the fallback at zero, since an empty freqs list would otherwise give -1.
                if (mostJumpStr < 0) {
                    mostJumpStr = 0
                }
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text =
                    buildHeaderSpan("$mostJumpStr", "", mTripRope)
                // The view named most_rpm receives the average frequency under the average label,
                // and the view named avg_rpm receives the fastest frequency under the fastest
                // label.
                val secondRpm =
                    StringResUtils.getTranslatedString(2131952323)
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_rpm) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        roomSkip.avg_freq.toString(),
                        secondRpm,
                        mAvgRpm
                    )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        roomSkip.fastest_freq.toString(),
                        secondRpm,
                        mFastestRpm
                    )
                // Offline sessions move the trip count into the avg_rpm slot and hide the
                // most_jump and most_rpm slots, leaving the rpm figures off the card.
                if (extData != null && extData.isOfflineAndS2 == 1) {
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text =
                        buildHeaderSpan("$mostJumpStr", "", mTripRope)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_jump).setVisibility(View.INVISIBLE)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_rpm).setVisibility(View.INVISIBLE)
                } else {
                    // With no fastest frequency, each text moves one slot left along avg_rpm ←
                    // most_rpm ← most_jump ← hr_min ← hr_average ← hr_max. Each view is read
                    // before it is overwritten, so working from the front keeps every value. Texts
                    // A,B,C,D,E,F become B,C,D,E,F,F. The fastest-rpm text in the first slot drops
                    // out.
                    if (roomSkip.fastest_freq <= 0) {
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text =
                            (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_rpm) as QMUIAlphaTextView).text
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_rpm) as QMUIAlphaTextView).text =
                            (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text =
                            (helper.itemView.findViewById<View>(R.id.tv_detail_hr_min) as QMUIAlphaTextView).text
                        (helper.itemView.findViewById<View>(R.id.tv_detail_hr_min) as QMUIAlphaTextView).text =
                            (helper.itemView.findViewById<View>(R.id.tv_detail_hr_average) as QMUIAlphaTextView).text
                        (helper.itemView.findViewById<View>(R.id.tv_detail_hr_average) as QMUIAlphaTextView).text =
                            (helper.itemView.findViewById<View>(R.id.tv_detail_hr_max) as QMUIAlphaTextView).text
                        // The last filled slot now repeats its neighbour. With HR, hr_max is
                        // hidden. Without HR the HR texts were never set by this bind, so
                        // most_jump, which took hr_min's text, is hidden instead.
                        if (hasHrTime) {
                            helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_hr_max)
                                .visibility = View.INVISIBLE
                        } else {
                            helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_jump)
                                .visibility = View.INVISIBLE
                        }
                    }
                }
                // Longest unbroken run: ext_data's most_jump when present. With no intervals the
                // whole skip_count counts as one run. Otherwise it is the largest interval count,
                // so intervals 30, 55 and 12 give "55".
                val maxContinuousTime = if (extData != null) {
                    extData.most_jump.toString()
                } else {
                    if (roomSkip.freqs.isEmpty()) {
                        roomSkip.skip_count.toString()
                    } else {
                        val freqs: MutableList<Int> = ArrayList()
                        for (info in roomSkip.freqs) {
                            freqs.add(info.skip_count)
                        }
                        // maxOrNull cannot return null here because this branch runs only when
                        // freqs is non-empty.
                        val max = freqs.maxOrNull().toString()
                        freqs.clear()
                        max
                    }
                }
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_break_jump) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        maxContinuousTime,
                        "",
                        mMostJumps
                    )
            }
            // Summary of a period (day, week, month or year) with avatar, totals and averages,
            // formatted the same way as the session header.
            3 -> {
                // This only hides the bottom bar and avatar. When the flag is false nothing here
                // sets them visible again, so they keep the layout's or the recycled view's state.
                if (hideTotalBottom) {
                    helper.itemView.findViewById<QMUIConstraintLayout>(R.id.cl_total_bottom).visibility =
                        View.GONE
                    helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_detail_avatar).visibility =
                        View.GONE
                }
                // Avatar from the user's photo; the sex is passed along to the loader together
                // with the target view.
                ImageLoader.loadAvatar(
                    this.mContext,
                    roomUser.photo,
                    helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_detail_avatar),
                    roomUser.sex
                )
                // Localized date used when the mode below does not pick a period format.
                val measureTime = TimeConverter.formatLocalizedDate(roomSkip.measured_time)
                val mSkipCount =
                    StringResUtils.getStringWithFallback("skippingNum_key", context, 2131953284)
                val mHeaderTrip =
                    StringResUtils.getStringWithFallback("rope_skipping_times", context, 2131953162)
                val mSkipDuration =
                    StringResUtils.getStringWithFallback("time_duration", context, 2131953366)
                // Same column headers as type 1, except that the trip header uses the
                // rope_skipping_times key.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_count).text = mSkipCount
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_training).text = mHeaderTrip
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_duration).text =
                    mSkipDuration
                val mTotalTime =
                    StringResUtils.getStringWithFallback("key_totaltime", context, 2131952686)
                val mAvgRpm = StringResUtils.getTranslatedString(2131953275)
                val mFastestRpm = StringResUtils.getTranslatedString(2131953276)
                val mMostJumps =
                    StringResUtils.getStringWithFallback("most_jumps", context, 2131952791)
                val mCaloriesConsumption =
                    StringResUtils.getStringWithFallback("calorie_consumption", context, 2131951854)
                val mTripRope =
                    StringResUtils.getStringWithFallback("rope_skipping_times", context, 2131953162)
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.DaysshareItemNick).text =
                    roomUser.nickname
                // Uses the full-size value span: isSmall false keeps the unit at 1.0x instead of
                // 1.5x.
                val spannable = buildValueSpan(
                    roomSkip.skip_count.toString(), if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(2131952254) else "", false
                )
                (helper.itemView.findViewById<View>(R.id.shareItemEff) as AppCompatTextView).text =
                    spannable
                // In this row mode selects the period format rather than a jump mode: 2 gives
                // month and year, 1 a week range, 3 a year, anything else the single date.
                val timeStr = when (roomSkip.mode) {
                    2 -> TimeConverter.formatMonthYear(
                        roomSkip.measured_time,
                        SpHelper.getLanguage()
                    )
                    1 -> TimeConverter.formatWeekRange(
                        roomSkip.measured_time,
                        SpHelper.getLanguage()
                    )
                    3 -> TimeConverter.formatYear(
                        roomSkip.measured_time,
                        SpHelper.getLanguage()
                    )
                    else -> {
                        measureTime
                    }
                }
                (helper.itemView.findViewById<View>(R.id.shareItemTime) as AppCompatTextView).text =
                    timeStr
                // Here the Din face covers the whole time text, with no second line.
                FontHolder.applyDin(helper.itemView.findViewById<AppCompatTextView>(R.id.shareItemTime))
                // Total time uses the key_totaltime label instead of the per-session label used in
                // type 1.
                val costTimeTime = CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time)
                (helper.itemView.findViewById<View>(R.id.shareItemCostTime) as QMUIAlphaTextView).text =
                    buildHeaderSpan(costTimeTime, "", mTotalTime)
                val costCalTime =
                    CalcUtil.disPointFormatNew(roomSkip.calories_burned, 1)
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_cost_kcal) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        costCalTime,
                        "kcal",
                        mCaloriesConsumption
                    )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        roomSkip.freqs.size.toString() + "",
                        "",
                        mTripRope
                    )
                // Unlike type 1, the trip count just above uses freqs.size as is, with no minus
                // one and no ext_data source. The two rpm views below carry the same crossed
                // average and fastest values as in type 1.
                val secondRpm =
                    StringResUtils.getTranslatedString(2131952323)
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_rpm) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        roomSkip.avg_freq.toString(),
                        secondRpm,
                        mAvgRpm
                    )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        roomSkip.fastest_freq.toString(),
                        secondRpm,
                        mFastestRpm
                    )
                // The break-jump slot shows skip_count when there are no intervals, otherwise
                // roomSkip.setting.
                val maxContinuousTime =
                    if (roomSkip.freqs.isEmpty()) roomSkip.skip_count.toString() else roomSkip.setting.toString()
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_break_jump) as QMUIAlphaTextView).text =
                    buildHeaderSpan(
                        maxContinuousTime,
                        "",
                        mMostJumps
                    )
            }
            // Course results are bound by output, which reads roomSkip and roomUser.
            15 -> {
                output(helper)
            }
            // One training round: round number always, then status icon, count and time when the
            // round has a training record.
            5 -> {
                val mTrainingRsp = item as DetailTraining
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_round_number).text =
                    mTrainingRsp.nRoundNumber.toString()
                val training = mTrainingRsp.training
                // Without a training record only the round number is updated; the icon, count and
                // time keep their earlier contents.
                if (training != null) {
                    // A round with isRest == 1 gets the rest icon and its count made INVISIBLE, so
                    // the column keeps its width. Any other value gets the second icon and a
                    // visible count.
                    helper.itemView.findViewById<ImageView>(R.id.iv_training_status).setImageResource(if (training.isRest == 1) 2131689788 else 2131689789)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_count).visibility =
                        if (training.isRest == 1) View.INVISIBLE else View.VISIBLE
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_count).text =
                        training.skip_count.toString()
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_duration).text =
                        CalcUtil.secondDisplayFormat2(training.time)
                    FontHolder.applyDin(helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_round_number), helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_count), helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_skip_duration))
                }
            }
            6 -> {
                val extDataTime = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
                    ?: SkipExtData()
                val hrResultFooterTime = GsonUtil.jsonToHrResult(roomSkip.hr_data)
                // Heart-rate gate, built the same way as in type 1.
                val hasHrFooterTime =
                    hrResultFooterTime != null && HrManager.getInstance().hasPositiveHr(hrResultFooterTime.list_hr_decode)
                // The first two HR texts become INVISIBLE, keeping their space, while the divider
                // and bottom container collapse with GONE. tv_three's visibility is not touched
                // here.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_one).visibility =
                    if (hasHrFooterTime) View.VISIBLE else View.INVISIBLE
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_two).visibility =
                    if (hasHrFooterTime) View.VISIBLE else View.INVISIBLE
                helper.itemView.findViewById<View>(R.id.v_bottom).visibility =
                    if (hasHrFooterTime) View.VISIBLE else View.GONE
                helper.itemView.findViewById<QMUIConstraintLayout>(R.id.ll_bottom).visibility =
                    if (hasHrFooterTime) View.VISIBLE else View.GONE
                if (hasHrFooterTime) {
                    val unitFooter = StringResUtils.getTranslatedString(2131952634)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_one).text =
                        buildHeaderSpan(
                            hrResultFooterTime!!.hr_min.toString(),
                            unitFooter,
                            StringResUtils.getTranslatedString(2131952615)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_two).text =
                        buildHeaderSpan(
                            hrResultFooterTime.hr_average.toString(),
                            unitFooter,
                            StringResUtils.getTranslatedString(2131952612)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_three).text =
                        buildHeaderSpan(
                            hrResultFooterTime.hr_max.toString(),
                            unitFooter,
                            StringResUtils.getTranslatedString(2131952614)
                        )
                }
                // Plain count text with the bold Din face; the unit sits in its own view whose
                // visibility ViewHelper decides.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_detail_header_count).text =
                    roomSkip.skip_count.toString()
                val skipUnitTime =
                    helper.itemView.findViewById<TextView>(R.id.tv_skip_unit)
                ViewHelper.setSkipUnitVisibility(skipUnitTime)
                FontHolder.applyDinBold(helper.itemView.findViewById<AppCompatTextView>(R.id.tv_detail_header_count))
                var modeInfoTime = StringResUtils.getStringWithFallback("free_jump_key", context, 2131952554)
                // The when expression returns the icon, and each branch sets the matching label as
                // a side effect. Unknown modes keep the free-jump label with the mode-0 icon.
                val resIdTime: Int = when (roomSkip.mode) {
                    1 -> {
                        modeInfoTime = StringResUtils.getStringWithFallback(
                            "countdownTime_key",
                            context,
                            2131952031
                        )
                        2131231340
                    }
                    2 -> {
                        modeInfoTime = StringResUtils.getStringWithFallback(
                            "countdownNum_key",
                            context,
                            2131952030
                        )
                        2131231084
                    }
                    0 -> {
                        modeInfoTime =
                            StringResUtils.getStringWithFallback("free_jump_key", context, 2131952554)
                        2131231263
                    }
                    else -> 2131231263
                }
                val measureTimeFooterTime = TimeConverter.formatDateTime(
                    roomSkip.measured_time,
                    SpHelper.getLanguage()
                )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                    resIdTime,
                    0,
                    0,
                    0
                )
                // Same two-line title as type 1 built from a raw string; its line break is the
                // newline.
                val cnTempFooterTime =
                    """$measureTimeFooterTime
$modeInfoTime"""
                val measureTimeValueFooterTime = SpannableString(cnTempFooterTime)
                val typefaceFooterTime: Typeface = FontHolder.getDin()
                // Din face on the date part only, as in type 1.
                measureTimeValueFooterTime.setSpan(
                    TypefaceSpan(typefaceFooterTime),
                    0,
                    measureTimeFooterTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).text =
                    measureTimeValueFooterTime
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_user_name) as QMUIAlphaTextView).text =
                    roomUser.nickname
                val secondRpmFooterTime =
                    StringResUtils.getTranslatedString(2131952323)
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_time).text =
                    buildHeaderSpan(
                        CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time),
                        "",
                        StringResUtils.getStringWithFallback("rope_skipping", context, 2131953161)
                    )
                // Calories are shown with plain toString here, not through disPointFormatNew as in
                // types 1 and 3.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_cost_kcal).text =
                    buildHeaderSpan(
                        roomSkip.calories_burned.toString(),
                        "kcal",
                        StringResUtils.getStringWithFallback("calorie_consumption", context, 2131951854)
                    )
                // In this footer most_rpm shows the fastest frequency and avg_rpm the average, the
                // reverse of what types 1 and 3 put in these view ids.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_rpm).text =
                    buildHeaderSpan(
                        roomSkip.fastest_freq.toString(), secondRpmFooterTime, StringResUtils.getTranslatedString(
                                                                        2131953276)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_avg_rpm).text =
                    buildHeaderSpan(
                        roomSkip.avg_freq.toString(), secondRpmFooterTime, StringResUtils.getTranslatedString(
                                                                        2131953275)
                    )
            }
            // Training footer: HR block, title with the training icon, totals, and a three-slot
            // group that switches to interval-mode fields.
            4 -> {
                val hrResultFooterFixTime = GsonUtil.jsonToHrResult(roomSkip.hr_data)
                val hasHrFooterFix =
                    hrResultFooterFixTime != null && HrManager.getInstance().hasPositiveHr(hrResultFooterFixTime.list_hr_decode)
                // The HR row and its divider collapse when there is no usable heart rate; their
                // texts are filled only when there is.
                helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_train_hr).visibility =
                    if (hasHrFooterFix) View.VISIBLE else View.GONE
                helper.itemView.findViewById<View>(R.id.v_bottom_train_hr).visibility =
                    if (hasHrFooterFix) View.VISIBLE else View.GONE
                if (hasHrFooterFix) {
                    val mTrainHrData =
                        StringResUtils.getTranslatedString(2131952634)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_train_hr_min).text =
                        buildHeaderSpan(
                            hrResultFooterFixTime!!.hr_min.toString(),
                            mTrainHrData,
                            StringResUtils.getTranslatedString(2131952615)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_train_hr_average).text =
                        buildHeaderSpan(
                            hrResultFooterFixTime.hr_average.toString(),
                            mTrainHrData,
                            StringResUtils.getTranslatedString(2131952612)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_train_hr_max).text =
                        buildHeaderSpan(
                            hrResultFooterFixTime.hr_max.toString(),
                            mTrainHrData,
                            StringResUtils.getTranslatedString(2131952614)
                        )
                }
                // Falls back to a default SkipExtData, so missing or unparsable ext_data shows
                // that class's default field values instead of failing.
                val extDataFooterFixTime = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
                    ?: SkipExtData()
                val measureTimeFooterFixTime = TimeConverter.formatDateTime(
                    roomSkip.measured_time,
                    SpHelper.getLanguage()
                )
                // Small value span: unit at 1.5x of the base size and only in simplified Chinese.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_detail_header_count).text =
                    buildSmallValueSpan(
                        roomSkip.skip_count.toString(), if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(2131952254) else ""
                    )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                    2131231343,
                    0,
                    0,
                    0
                )
                // The second title line is the training label, not a mode label.
                val cnTemp2 =
                    """$measureTimeFooterFixTime
${StringResUtils.getStringWithFallback("training", context, 2131953442)}"""
                val measureTimeValue2 = SpannableString(cnTemp2)
                val typeface: Typeface = FontHolder.getDin()
                measureTimeValue2.setSpan(
                    TypefaceSpan(typeface),
                    0,
                    measureTimeFooterFixTime.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).text =
                    measureTimeValue2
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_user_name) as QMUIAlphaTextView).text =
                    roomUser.nickname
                val secondRpmFooterFixTime =
                    StringResUtils.getTranslatedString(2131952323)
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_cost_kcal).text =
                    buildHeaderSpan(
                        roomSkip.calories_burned.toString(),
                        "kcal",
                        StringResUtils.getStringWithFallback("calorie_consumption", context, 2131951854)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_rpm).text =
                    buildHeaderSpan(
                        roomSkip.fastest_freq.toString(), secondRpmFooterFixTime, StringResUtils.getTranslatedString(
                                                                        2131953276)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_avg_rpm).text =
                    buildHeaderSpan(
                        roomSkip.avg_freq.toString(), secondRpmFooterFixTime, StringResUtils.getTranslatedString(
                                                                        2131953275)
                    )
                // Total time comes from ext_data, not from roomSkip.elapsed_time, which the
                // non-interval branch below uses for the skip-time slot.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_total_time).text =
                    buildHeaderSpan(
                        CalcUtil.secondDisplayFormat2(extDataFooterFixTime.total_time),
                        "",
                        StringResUtils.getStringWithFallback("training_total_time", context, 2131953463)
                    )
                // most_jump shows ext most_jump and break_jump shows ext freq_count under the trip
                // label.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_jump).text =
                    buildHeaderSpan(
                        extDataFooterFixTime.most_jump.toString() + "",
                        "",
                        StringResUtils.getStringWithFallback("most_jumps", context, 2131952791)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_break_jump).text =
                    buildHeaderSpan(
                        extDataFooterFixTime.freq_count.toString() + "",
                        "",
                        StringResUtils.getStringWithFallback("tripRope", context, 2131953464)
                    )
                // These three vals are assigned exactly once in each branch below, which Kotlin
                // checks as definite assignment.
                val mSkipTimeHdLabel: String
                val mSkipCntHdLabel: String
                val mSkipTimeLabel: String
                // fixed_train_mode 4 fills the three slots with the interval-mode group count,
                // per-group skip count and per-group skip time. Any other value shows elapsed
                // time, rest count and rest time.
                if (extDataFooterFixTime.fixed_train_mode == 4) {
                    mSkipTimeHdLabel =
                        StringResUtils.getTranslatedString(2131952512)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_skip_time).text =
                        buildHeaderSpan(
                            extDataFooterFixTime.emom_group.toString() + "",
                            "",
                            mSkipTimeHdLabel
                        )
                    mSkipCntHdLabel =
                        StringResUtils.getTranslatedString(2131952516)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_times).text =
                        buildHeaderSpan(
                            extDataFooterFixTime.emom_skip_count.toString() + "",
                            "",
                            mSkipCntHdLabel
                        )
                    mSkipTimeLabel =
                        StringResUtils.getTranslatedString(2131952517)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_time).text =
                        buildHeaderSpan(
                            CalcUtil.secondDisplayFormat2(extDataFooterFixTime.emom_skip_time),
                            "",
                            mSkipTimeLabel
                        )
                } else {
                    mSkipTimeHdLabel =
                        StringResUtils.getStringWithFallback("rope_skipping", context, 2131953161)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_skip_time).text =
                        buildHeaderSpan(
                            CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time),
                            "",
                            mSkipTimeHdLabel
                        )
                    mSkipCntHdLabel =
                        StringResUtils.getStringWithFallback("training_rest_times", context, 2131953453)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_times).text =
                        buildHeaderSpan(
                            extDataFooterFixTime.rest_times.toString() + "",
                            "",
                            mSkipCntHdLabel
                        )
                    mSkipTimeLabel =
                        StringResUtils.getStringWithFallback("training_rest_time", context, 2131953452)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_time).text =
                        buildHeaderSpan(
                            CalcUtil.secondDisplayFormat2(extDataFooterFixTime.rest_time),
                            "",
                            mSkipTimeLabel
                        )
                }
                (helper.itemView.findViewById<View>(R.id.tv_training) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("training", context, 2131953442)
                (helper.itemView.findViewById<View>(R.id.tv_skip_count) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("skippingNum_key", context, 2131953284)
                (helper.itemView.findViewById<View>(R.id.tv_skip_duration) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("time_duration", context, 2131953366)
                if (roomSkip.fastest_freq <= 0) {
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_most_rpm) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_avg_rpm) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_break_jump) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_break_jump) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_skip_time) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_skip_time) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_rest_times) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_rest_times) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_rest_time) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_header_rest_time) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_min) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_min) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_average) as QMUIAlphaTextView).text
                    (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_average) as QMUIAlphaTextView).text =
                        (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_max) as QMUIAlphaTextView).text
                    // The repeated last slot is hidden: hr_max when HR exists. Otherwise rest_time
                    // is hidden, since it took hr_min's text, which this bind did not set.
                    if (hasHrFooterFix) {
                        (helper.itemView.findViewById<View>(R.id.tv_detail_train_hr_max) as QMUIAlphaTextView).visibility =
                            View.INVISIBLE
                    } else {
                        (helper.itemView.findViewById<View>(R.id.tv_detail_header_rest_time) as QMUIAlphaTextView).visibility =
                            View.INVISIBLE
                    }
                }
            }
            // Second training footer variant with its own HR view ids and a fixed layout of
            // totals, without the interval-mode switch or the slot shift.
            7 -> {
                val hrResultBc = GsonUtil.jsonToHrResult(roomSkip.hr_data)
                val hasHrBc =
                    hrResultBc != null && HrManager.getInstance().hasPositiveHr(hrResultBc.list_hr_decode)
                // Only tv_bc_one switches between VISIBLE and INVISIBLE; the divider and HR
                // container collapse with GONE.
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_bc_one).visibility =
                    if (hasHrBc) View.VISIBLE else View.INVISIBLE
                helper.itemView.findViewById<View>(R.id.v_bc_bottom_hr).visibility =
                    if (hasHrBc) View.VISIBLE else View.GONE
                helper.itemView.findViewById<QMUIConstraintLayout>(R.id.ll_bc_hr).visibility =
                    if (hasHrBc) View.VISIBLE else View.GONE
                if (hasHrBc) {
                    val unitBc = StringResUtils.getTranslatedString(2131952634)
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_bc_one).text =
                        buildHeaderSpan(
                            hrResultBc!!.hr_min.toString(),
                            unitBc,
                            StringResUtils.getTranslatedString(2131952615)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_bc_two).text =
                        buildHeaderSpan(
                            hrResultBc.hr_average.toString(),
                            unitBc,
                            StringResUtils.getTranslatedString(2131952612)
                        )
                    helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_bc_three).text =
                        buildHeaderSpan(
                            hrResultBc.hr_max.toString(),
                            unitBc,
                            StringResUtils.getTranslatedString(2131952614)
                        )
                }
                // Default SkipExtData again, so total_time, rest_times and rest_time read that
                // class's defaults when ext_data is missing.
                val extDataBc = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
                    ?: SkipExtData()
                val measureTimeBc = TimeConverter.formatDateTime(
                    roomSkip.measured_time,
                    SpHelper.getLanguage()
                )
                // Count shown the same way as in type 6, but with this layout's unit view.
                helper.itemView.findViewById<AppCompatTextView>(R.id.tv_detail_header_count).text =
                    roomSkip.skip_count.toString()
                val skipUnitBc =
                    helper.itemView.findViewById<TextView>(R.id.tv_bc_trans_skip_unit)
                ViewHelper.setSkipUnitVisibility(skipUnitBc)
                FontHolder.applyDinBold(helper.itemView.findViewById<AppCompatTextView>(R.id.tv_detail_header_count))
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(
                    2131231343,
                    0,
                    0,
                    0
                )
                // Two-line title as in type 4, built with an escaped newline instead of a raw
                // string.
                val cnTempBc =
                    "$measureTimeBc\n${StringResUtils.getStringWithFallback("training", context, 2131953442)}"
                val measureTimeValueBc = SpannableString(cnTempBc)
                val typefaceBc: Typeface = FontHolder.getDin()
                measureTimeValueBc.setSpan(
                    TypefaceSpan(typefaceBc),
                    0,
                    measureTimeBc.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_title) as AppCompatTextView).text =
                    measureTimeValueBc
                (helper.itemView.findViewById<View>(R.id.tv_detail_header_user_name) as QMUIAlphaTextView).text =
                    roomUser.nickname
                StringResUtils.getTranslatedString(2131952323)
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_total_time).text =
                    buildHeaderSpan(
                        CalcUtil.secondDisplayFormat2(extDataBc.total_time),
                        "",
                        StringResUtils.getStringWithFallback("training_total_time", context, 2131953463)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_cost_kcal).text =
                    buildHeaderSpan(
                        roomSkip.calories_burned.toString(),
                        "kcal",
                        StringResUtils.getStringWithFallback("calorie_consumption", context, 2131951854)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_times).text =
                    buildHeaderSpan(
                        extDataBc.rest_times.toString(),
                        "",
                        StringResUtils.getStringWithFallback("training_rest_times", context, 2131953453)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_skip_time).text =
                    buildHeaderSpan(
                        CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time),
                        "",
                        StringResUtils.getStringWithFallback("rope_skipping", context, 2131953161)
                    )
                helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_rest_time).text =
                    buildHeaderSpan(
                        CalcUtil.secondDisplayFormat2(extDataBc.rest_time),
                        "",
                        StringResUtils.getStringWithFallback("training_rest_time", context, 2131953452)
                    )
                (helper.itemView.findViewById<View>(R.id.tv_training) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("training", context, 2131953442)
                (helper.itemView.findViewById<View>(R.id.tv_skip_count) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("skippingNum_key", context, 2131953284)
                (helper.itemView.findViewById<View>(R.id.tv_skip_duration) as QMUIAlphaTextView).text =
                    StringResUtils.getStringWithFallback("time_duration", context, 2131953366)
            }
        }
    }

    /**
     * Binds a course-session row: course title and summary, then a skip block shown only when
     * skips were counted, then an HR block shown only with usable heart rate.
     */
    @SuppressLint("SetTextI18n")
    private fun output(helper: BaseViewHolder) {
        // Missing or unparsable ext_data becomes a default SkipExtData, so the reads of
        // course_data and most_jump below do not fail on null.
        var data: SkipExtData? =
            GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
        if (data == null) {
            data = SkipExtData()
        }
        // A missing course_data likewise becomes a default CourseInfo before its fields are read.
        var info = data.course_data
        if (info == null) {
            info = CourseInfo()
        }

        val resourceManager: CourseResourceManager = CourseResourceManager.getInstance()
        val uiManager: CourseUiManager = CourseUiManager.getInstance()
        (helper.itemView.findViewById<View>(R.id.tv_detail_nick) as QMUIAlphaTextView).text =
            roomUser.nickname
        (helper.itemView.findViewById<View>(R.id.tv_course_title) as TextView).text =
            resourceManager.getDescription(info.code_key)
        // Summary line "time | calories unit | level"; the level text is looked up by its key
        // string.
        val timeText = CalcUtil.secondDisplayFormat2(info.time)
        val calText = "${info.calorie} ${StringResUtils.getTranslatedString(2131952663)}"
        val levelText = StringResUtils.getStringByKey(info.level)
        (helper.itemView.findViewById<View>(R.id.tv_course_description) as TextView).text =
            "$timeText | $calText | $levelText"
        (helper.itemView.findViewById<View>(R.id.tv_course_time) as TextView).text =
            TimeConverter.formatDateTime(roomSkip.measured_time, SpHelper.getLanguage())
        (helper.itemView.findViewById<View>(R.id.tv_one) as QMUIAlphaTextView).text =
            buildHeaderSpan(
                info.train_times.toString(),
                "",
                StringResUtils.getTranslatedString(2131952230)
            )
        (helper.itemView.findViewById<View>(R.id.tv_two) as QMUIAlphaTextView).text =
            buildHeaderSpan(
                CalcUtil.secondDisplayFormat2(roomSkip.elapsed_time),
                "",
                StringResUtils.getTranslatedString(2131953463)
            )
        (helper.itemView.findViewById<View>(R.id.tv_three) as QMUIAlphaTextView).text =
            buildSlashSpan(
                "${uiManager.countPlayedActions(info)}/${info.skip_video_steps.size}",
                StringResUtils.getTranslatedString(2131952155)
            )
        // A positive skip count reveals the second and third rows and hides tv_nine. The HR block
        // runs after this, so with heart rate tv_nine is shown again, and HR visibility wins
        // whatever the skip count.
        if (roomSkip.skip_count > 0) {
            helper.itemView.findViewById<View>(R.id.v_line_one).visibility = View.VISIBLE
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_two).visibility =
                View.VISIBLE
            helper.itemView.findViewById<View>(R.id.v_line_two).visibility = View.VISIBLE
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_three)
                .visibility = View.VISIBLE
            helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_nine).visibility =
                View.INVISIBLE
            // The count unit appears only for simplified Chinese.
            val countUnit =
                if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(2131952254) else ""
            (helper.itemView.findViewById<View>(R.id.tv_four) as QMUIAlphaTextView).text =
                buildHeaderSpan(roomSkip.skip_count.toString() + "", countUnit, StringResUtils.getTranslatedString(2131953284))
            val calValue =
                CalcUtil.disPointFormatNew(roomSkip.calories_burned, 1)
            val calLabel = StringResUtils.getTranslatedString(2131951854)
            (helper.itemView.findViewById<View>(R.id.tv_five) as QMUIAlphaTextView).text =
                buildHeaderSpan(
                    calValue
                        .toString(), "kcal", calLabel
                )
            // Longest run comes from ext_data's most_jump, which is the default value when
            // ext_data was missing.
            val mostJumpCount =
                data.most_jump.toString() + ""
            val mostJumpLabel =
                StringResUtils.getTranslatedString(2131952791)
            (helper.itemView.findViewById<View>(R.id.tv_six) as QMUIAlphaTextView).text =
                buildHeaderSpan(mostJumpCount, "", mostJumpLabel)
            val rpmUnit =
                StringResUtils.getTranslatedString(2131952323)
            val bestRpm =
                roomSkip.fastest_freq.toString() + ""
            val bestRpmLabel =
                StringResUtils.getTranslatedString(2131953276)
            (helper.itemView.findViewById<View>(R.id.tv_seven) as QMUIAlphaTextView).text =
                buildHeaderSpan(bestRpm, rpmUnit, bestRpmLabel)
            val avgRpm =
                roomSkip.avg_freq.toString() + ""
            val avgRpmLabel =
                StringResUtils.getTranslatedString(2131953275)
            (helper.itemView.findViewById<View>(R.id.tv_eight) as QMUIAlphaTextView).text =
                buildHeaderSpan(avgRpm, rpmUnit, avgRpmLabel)
        }
        // Heart-rate check as in convert; when it fails, the HR row keeps its layout or recycled
        // visibility.
        val hrRsp =
            GsonUtil.jsonToHrResult(roomSkip.hr_data)
        if (hrRsp != null && HrManager.getInstance().hasPositiveHr(hrRsp.list_hr_decode)) {
            helper.itemView.findViewById<QMUIAlphaTextView>(R.id.tv_nine).visibility =
                View.VISIBLE
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_four).visibility =
                View.VISIBLE
            val hrUnit = StringResUtils.getTranslatedString(2131952634)
            val minHr = hrRsp.hr_min.toString() + ""
            val minHrLabel = StringResUtils.getTranslatedString(2131952615)
            (helper.itemView.findViewById<View>(R.id.tv_nine) as QMUIAlphaTextView).text =
                buildHeaderSpan(minHr, hrUnit, minHrLabel)
            val avgHr = hrRsp.hr_average.toString() + ""
            val avgHrLabel = StringResUtils.getTranslatedString(2131952612)
            (helper.itemView.findViewById<View>(R.id.tv_ten) as QMUIAlphaTextView).text =
                buildHeaderSpan(avgHr, hrUnit, avgHrLabel)
            val maxHr = hrRsp.hr_max.toString() + ""
            val maxHrLabel = StringResUtils.getTranslatedString(2131952614)
            (helper.itemView.findViewById<View>(R.id.tv_eleven) as QMUIAlphaTextView).text =
                buildHeaderSpan(maxHr, hrUnit, maxHrLabel)
        }
    }

    /**
     * Returns "value unit" over a label. The value is black, 1.5x and Din bold; the unit is 0.95x
     * in Din; the label keeps the view's style. For "120", "bpm", "Max" the text is "120
     * bpm\nMax", with the value span 0 to 3 and the unit span 3 to 7.
     */
    fun buildHeaderSpan(
        strStart: String,
        strUnit: String,
        strEnd: String
    ): SpannableString {
        // The parameter is shadowed so a leading space can be added; that space counts in the unit
        // span's length.
        var strUnit = strUnit
        // An empty unit adds no space and no unit spans, giving "value\nlabel".
        if (!TextUtils.isEmpty(strUnit)) {
            strUnit = " $strUnit"
        }
        val text = "$strStart$strUnit\n$strEnd"
        val lengthStart = strStart.length
        val spannable = SpannableString(text)
        // All three value spans cover 0 to the value's length; an empty value makes them
        // zero-length and leaves only the label.
        spannable.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TypefaceSpan(FontHolder.getDinBold()),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (!TextUtils.isEmpty(strUnit)) {
            spannable.setSpan(
                RelativeSizeSpan(0.95f),
                lengthStart,
                lengthStart + strUnit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                TypefaceSpan(FontHolder.getDin()),
                lengthStart,
                lengthStart + strUnit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }


    /**
     * Returns "a/b" over a label. The part before the slash is black and 1.5x, the slash and the
     * part after it are black at normal size, and Din bold covers the whole first line. For "3/8"
     * the slash index is 1, so only "3" is enlarged.
     */
    fun buildSlashSpan(strStart: String, strEnd: String): SpannableString {
        val text = "$strStart\n$strEnd"
        // strStart must contain a slash: indexOf returns -1 otherwise, and setSpan rejects an end
        // of -1 before a start of 0.
        val index = strStart.indexOf("/")
        val length = strStart.length
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            index,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            index,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.BLACK),
            index,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TypefaceSpan(FontHolder.getDinBold()),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Shortcut for buildValueSpan with isSmall true, which makes the unit 1.5x.
     */
    fun buildSmallValueSpan(strStart: String, strUnit: String): SpannableString {
        return buildValueSpan(strStart, strUnit, true)
    }

    /**
     * Returns a one-line "value unit" with no label line. The value is 2.8x in Din bold in the
     * color resource; the unit uses the same color in the default bold face at 1.5x when isSmall,
     * otherwise 1.0x. For "256" and "x" the spans are 0 to 3 and 3 to 5.
     */
    fun buildValueSpan(
        strStart: String,
        strUnit: String,
        isSmall: Boolean
    ): SpannableString {
        // The unit gets a leading space only when it is non-empty; with an empty unit the text is
        // just the value and the unit spans are skipped.
        var strUnit = strUnit
        if (!TextUtils.isEmpty(strUnit)) {
            strUnit = " $strUnit"
        }
        val text = strStart + strUnit
        val lengthStart = strStart.length
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(2131099735)),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 2.8x makes this the largest number on its card, compared with 1.5x for header values.
        spannable.setSpan(
            RelativeSizeSpan(2.8f),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TypefaceSpan(FontHolder.getDinBold()),
            0,
            lengthStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (!TextUtils.isEmpty(strUnit)) {
            spannable.setSpan(
                ForegroundColorSpan(ColorUtils.getColor(2131099735)),
                lengthStart,
                lengthStart + strUnit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(if (isSmall) 1.5f else 1.0f),
                lengthStart,
                lengthStart + strUnit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                TypefaceSpan(Typeface.DEFAULT_BOLD),
                lengthStart,
                lengthStart + strUnit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
