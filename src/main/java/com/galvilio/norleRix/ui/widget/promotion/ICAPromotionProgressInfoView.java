/*
 * Promotion progress card that binds an ICAPromotionDetailInfo into a remaining-time readout, a
 * check-in count with a ring, and a day count with a horizontal bar. setData stores the info and
 * calls updateViews, which does nothing until info is present. The ring and bar get fractions
 * capped at 1 by calcRatio. Status 1 colours the figures with themeColor and any other status
 * greys them. The count section appears only for status 1 when the continuous check-in has not
 * succeeded. updateViews reads themeColor, which is 0 until setThemeColor runs, so setThemeColor
 * should come before setData.
 */
package com.galvilio.norleRix.ui.widget.promotion;

import app.promotion.PromotionManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo;

import app.typeface.FontHolder;

public class ICAPromotionProgressInfoView extends FrameLayout {

    public ImageView badgeIcon, badgeIconAlt;
    public TextView titleText, subtitleText, hoursLabel, hoursValue, hoursUnit, minutesValue, minutesUnit, countLabel, countValue, countUnit, countTotal;
    public RelativeLayout detailLayout;
    public TextView daysLabel, daysValue, daysUnit, daysTotal;
    public ICAPromotionCycleProgressView cycleProgress;
    public ICAPromotionHorizontalProgressView horizontalProgress;
    public View divider;

    /**
     * The shared PromotionManager, used here only to split the remaining minutes into the two
     * displayed numbers.
     */
    public PromotionManager manager = PromotionManager.getInstance();
    public ICAPromotionDetailInfo detailInfo;

    public int themeColor;

    // MARK: - Lifecycle
    public ICAPromotionProgressInfoView(Context context) {
        super(context);
        initView(context);
    }

    public ICAPromotionProgressInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICAPromotionProgressInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // MARK: - Setup
    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_promotion_progress_info, this, true);

        badgeIcon = rootView.findViewById(R.id.iv_badge_icon);
        badgeIconAlt = rootView.findViewById(R.id.iv_badge_icon_1);
        divider = rootView.findViewById(R.id.divider);
        titleText = rootView.findViewById(R.id.tv_title);
        subtitleText = rootView.findViewById(R.id.tv_subtitle);
        hoursLabel = rootView.findViewById(R.id.tv_hours_title);
        hoursValue = rootView.findViewById(R.id.tv_hours_value);
        hoursUnit = rootView.findViewById(R.id.tv_hours_unit);
        minutesValue = rootView.findViewById(R.id.tv_minutes_value);
        minutesUnit = rootView.findViewById(R.id.tv_minutes_unit);
        countLabel = rootView.findViewById(R.id.tv_count_title);
        countValue = rootView.findViewById(R.id.tv_count_value);
        countUnit = rootView.findViewById(R.id.tv_count_unit);
        countTotal = rootView.findViewById(R.id.tv_count_long);
        detailLayout = rootView.findViewById(R.id.rl_detail);
        daysLabel = rootView.findViewById(R.id.tv_days_title);
        daysValue = rootView.findViewById(R.id.tv_days_value);
        daysUnit = rootView.findViewById(R.id.tv_days_unit);
        daysTotal = rootView.findViewById(R.id.tv_days_long);
        cycleProgress = rootView.findViewById(R.id.cycle_progress);
        horizontalProgress = rootView.findViewById(R.id.horizontal_progress);

        // Only the numeric fields get the number typeface; labels and units keep the layout's
        // font.
        FontHolder.Companion.applyNumberTypeface(hoursValue, minutesValue, countValue, daysValue);

        setLabels();

        //初始化显示
        cycleProgress.setProgress(0f);
        // Both progress views start at 0 so they read 0% before any data arrives.
        horizontalProgress.setProgress(0f);
    }

    //MARK: - 剩余分钟、小时
    private void setRemainingTimeTextViews(int remainingMinutes) {
        int hours, minutes;
        // toDayAndHours returns two values: the first goes to the hours field and the second to
        // the minutes field.
        int[] dayAndHours = manager.toDayAndHours(remainingMinutes);
        hours = dayAndHours[0];
        minutes = dayAndHours[1];
        // The hours label is shown only when the first value is 0 and hidden whenever it is
        // positive.
        hoursLabel.setVisibility(hours > 0 ? GONE : VISIBLE);
        hoursValue.setText(String.valueOf(hours));
        minutesValue.setText(String.valueOf(minutes));
    }

    /**
     * Gives current / total capped at 1, and 0 when total is 0 or negative; for example, 3 of 7
     * gives about 0.43 and 9 of 7 gives 1.
     */
    public final float calcRatio(int current, int total) {
        float r = total > 0 ? ((float) current / (float) total) : 0f;
        return r > 1f ? 1f : r;
    }

    /**
     * Tints the badges, the title and both progress views. updateViews later replaces the progress
     * views' colour with its status colour.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        ViewHelper.INSTANCE.tintImageViews(themeColor, badgeIcon, badgeIconAlt);
        ViewHelper.INSTANCE.setTextColors(themeColor, titleText);
        cycleProgress.setThemeColor(themeColor);
        horizontalProgress.setThemeColor(themeColor);
    }

    public void updateViews() {
        // Without data the current display is left unchanged.
        if (detailInfo == null) return;
        int remainingMinutes = detailInfo.getRemainder_time();
        // A negative remaining time is shown as 0.
        if (remainingMinutes < 0) {
            remainingMinutes = 0;
        }
        int currentDays = detailInfo.getHave_clock_in_count();
        int totalDays = detailInfo.getClock_in_count();
        int durationDays = detailInfo.getHave_clock_in_days();
        int totalDurationDays = detailInfo.getClock_in_days();

        //圆环
        float progress = calcRatio(currentDays, totalDays);
        //水平
        float hProgress = calcRatio(durationDays, totalDurationDays);

        setRemainingTimeTextViews(remainingMinutes);

        // 设置颜色
        int accent = detailInfo.getStatus() == 1 ? themeColor : ColorUtils.getColor(R.color.Text50);
        ViewHelper.INSTANCE.setTextColors(accent, hoursLabel, hoursValue, hoursUnit, minutesValue, minutesUnit, countValue, countUnit, daysValue, daysUnit);

        horizontalProgress.setThemeColor(accent);
        cycleProgress.setThemeColor(accent);

        // The count, divider and ring are updated only in this branch. Otherwise the section is
        // hidden and the ring keeps its last progress.
        if (detailInfo.getStatus() == 1 && !detailInfo.isUserContinuousCheckInSuccess()) {
            countValue.setText(String.valueOf(currentDays));
            // Reads, for example, "/7" followed by the translated unit text.
            String totalText = "/" + totalDays + StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico194);
            countTotal.setText(totalText);
            cycleProgress.setProgress(progress);
            detailLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        } else {
            detailLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
        }

        // The days figures and the horizontal bar are updated for every status.
        daysValue.setText(String.valueOf(durationDays));
        String caption = "/" + totalDurationDays + StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico_675);
        daysTotal.setText(caption);
        horizontalProgress.setProgress(hProgress);
    }

    /**
     * Fills the static captions from translated strings; initView calls it once.
     */
    public final void setLabels() {
        titleText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_my_promotion));
        subtitleText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_cleanup_remaining_time_day));
        hoursLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico_781));
        hoursUnit.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico_675));
        minutesUnit.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico_100));
        countLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_train_day));
        countUnit.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico194));
        daysLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_persevere_hourly_clock));
        daysUnit.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_ico_675));
    }

    public void setData(ICAPromotionDetailInfo data) {
        // Passing null clears the stored info but leaves the views as they were, because
        // updateViews returns early.
        this.detailInfo = data;
        updateViews();
    }


}
