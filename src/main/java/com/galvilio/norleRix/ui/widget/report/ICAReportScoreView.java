/*
 * Shows the score card: a period label, a date, the total duration, the skip count, the skip days
 * with a unit label, and a percentage score whose number is styled larger than its sign.
 * Constructors run initView to inflate the layout, cache views, set fonts, sizes and theme colors.
 * setData keeps an ICAReportResult and calls refreshViews, which fills the plain fields and ends
 * with refreshPercent, which builds the styled score text.
 */
package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;
import app.typeface.FontHolder;
import android.text.style.TypefaceSpan;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.report.ICAReportResult;

public class ICAReportScoreView extends FrameLayout {

    public TextView timeView;
    public TextView dateView;
    public TextView durationLabel;
    public TextView scoreLabel;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView skipCountView;
    public TextView skipDaysView;
    public TextView skipsLabel;
    public TextView durationView;
    public RelativeLayout percentContainer;
    public TextView percentView;
    /**
     * Read once at construction and applied by applyTheme.
     */
    public int themeColor = ReportBuilder.getInstance().getColorPrimary();
    public ReportBuilder themeHelper = ReportBuilder.getInstance();
    public ICAReportResult result;
    public ImageView badgeImage;
    public TextView streakView;
    public TextView skipDaysIndicator;
    public LinearLayoutCompat cardLayout;

    public ICAReportScoreView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAReportScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAReportScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void applyTheme() {
        ViewHelper.INSTANCE.setTextColors(themeColor, this.dateView);
        ViewHelper.INSTANCE.tintImageViews(themeColor, leftIcon, rightIcon);
        ViewHelper.INSTANCE.setTextColors(themeColor, durationView, skipCountView, skipDaysView, streakView, skipDaysIndicator);
    }

    public void initView(Context context, @Nullable AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_report_score, this, true);
        this.cardLayout = rootView.findViewById(R.id.card_layout);
        this.dateView = rootView.findViewById(R.id.score_date_view);
        this.leftIcon = rootView.findViewById(R.id.left_icon);
        this.rightIcon = rootView.findViewById(R.id.right_icon);
        this.timeView = rootView.findViewById(R.id.score_time_view);
        this.scoreLabel = rootView.findViewById(R.id.score_label);
        this.durationLabel = rootView.findViewById(R.id.score_duration_label);
        this.skipsLabel = rootView.findViewById(R.id.skips_label);
        this.durationView = rootView.findViewById(R.id.score_duration_view);
        this.skipCountView = rootView.findViewById(R.id.skip_count_view);
        this.skipDaysView = rootView.findViewById(R.id.skip_days_view);
        this.streakView = rootView.findViewById(R.id.streak_view);
        this.skipDaysIndicator = rootView.findViewById(R.id.skip_days_label2);
        this.percentContainer = rootView.findViewById(R.id.percent_container);
        this.percentView = rootView.findViewById(R.id.percent_view);
        this.badgeImage = rootView.findViewById(R.id.badge_image);

        // The badge is a bitmap with 6dp rounded corners built from a mipmap resource.
        this.badgeImage.setImageBitmap(ViewHelper.INSTANCE.createRoundedBitmap(R.mipmap.ic_skip_icon, SizeUtils.dp2px(6)));

        FontHolder.Companion.applyDinBold(this.durationView, this.skipCountView, this.skipDaysView);
        this.dateView.setTextSize(SpHelper.INSTANCE.isChinese() ? 16 : 14);
        this.scoreLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 11);
        this.durationLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 11);
        this.skipsLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 12 : 11);

        this.cardLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));

        this.applyTheme();
        this.applyLabelTexts();
    }

    /**
     * The percent row shows only when both skip count and duration are positive. The score text is
     * still built and set while the row is hidden.
     */
    public final void refreshPercent() {
        if (this.result == null) {
            return;
        }
        this.percentContainer.setVisibility(this.result.getSkipCount() > 0 && this.result.getDuration() > 0 ? VISIBLE : GONE);
        // The score comes from the shared builder, based on the date type and the skip count.
        int score = this.themeHelper.getScore(this.result.getDateType(), this.result.getSkipCount());
        // With a score of 85, fullText is "85", suffix is "85%", and the template is filled with
        // "85%".
        String fullText = String.valueOf(score);
        String suffix = fullText + "%";
        String format = StringResUtils.INSTANCE.getStringWithReplacement(R.string.report_txt_daily_score, suffix);
        // The template must still hold the number and a percent sign after substitution, or the
        // text is left as it was.
        if (!TextUtils.isEmpty(format) && format.contains(fullText) && format.contains("%")) {
            // suffixIndex is the first "%" anywhere in the text. For "Score 85%", prefixIndex is 6
            // and suffixIndex is 8, so the color covers 6 to 9, the 26sp size covers 6 to 8, and
            // the 17sp size covers 8 to 9.
            int prefixIndex = format.indexOf(suffix);
            int suffixIndex = format.indexOf("%");
            // The number is drawn larger than the percent sign, both in the bold font.
            SpannableStringBuilder style = new SpannableStringBuilder(format);
            // The secondary text color covers the number and the sign together.
            style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.colorTextSecondary)), prefixIndex, prefixIndex + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(26)), prefixIndex, prefixIndex + fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(17)), suffixIndex, suffixIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new TypefaceSpan(FontHolder.Companion.getDinBold()), prefixIndex, prefixIndex + fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new TypefaceSpan(FontHolder.Companion.getDinBold()), suffixIndex, suffixIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.percentView.setText(style);
        }
    }

    /**
     * A null result returns with the views unchanged. The date-type label and date text come from
     * the shared builder, and the day count is passed to setUnitLabel along with its label view.
     */
    public final void refreshViews() {
        if (this.result == null) {
            return;
        }
        this.dateView.setText(this.themeHelper.getDurationLabel(this.result.getDateType()));
        this.timeView.setText(this.themeHelper.getDateText(this.result.getDateType(), this.result.getTime()));
        this.durationView.setText(TimeConverter.INSTANCE.formatDuration(this.result.getDuration()));
        this.skipCountView.setText(String.valueOf(this.result.getSkipCount()));
        ViewHelper.INSTANCE.setSkipUnitVisibility(this.streakView);
        this.skipDaysView.setText(String.valueOf(this.result.getSkipDays()));
        ViewHelper.INSTANCE.setUnitLabel(this.skipDaysIndicator, this.result.getSkipDays());
        this.refreshPercent();
    }

    /**
     * Sets the three fixed captions once from initView; none of them depends on the report data.
     */
    public void applyLabelTexts() {
        this.scoreLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_txt_score));
        this.durationLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_txt_duration));
        this.skipsLabel.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_score_txt_skips));
    }

    /**
     * A wrong-typed argument keeps the previous result, and refreshViews redraws it.
     */
    public void setData(Object result) {
        if (result instanceof ICAReportResult) {
            this.result = (ICAReportResult) result;
        }
        this.refreshViews();
    }
}
