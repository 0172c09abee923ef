/*
 * Shows today's skip count and duration along with two rank positions, one for skip count and one
 * for duration. Every constructor runs initView, which binds the child views, applies the number
 * typeface and rounded outline, and sets label sizes. refreshData reads the "is_join" preference.
 * When it is joined, scores and ranks come from the two ErrorReporter rankings. Otherwise the
 * totals come from today's statistics and both ranks stay hidden. updateVisibility then shows each
 * rank block or its empty text.
 */
package com.galvilio.norleRix.ui.widget.dynamic.achievement;

import ranking.ErrorReporter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.typeface.FontHolder;
import app.statistic.StatisticChartManager;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.RankingInfo;
import com.galvilio.norleRix.ui.widget.ICATranslateTextView;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

public class ICAAchievementRankingView extends FrameLayout {
    public void setData(Object obj) {
    }

    public TextView primaryRankText, secondaryRankText;
    public TextView primaryEmptyText, secondaryEmptyText;
    public TextView skipCountText, titleText, durationUnitText, durationText;

    /**
     * Labels beside the two rank blocks; updateTextSize resizes them together with the empty
     * texts.
     */
    public ICATranslateTextView primaryLabel, secondaryLabel;
    public LinearLayoutCompat primaryRankLayout, secondaryRankLayout;

    /**
     * 排名 view
     */
    public ICAAchievementRankingView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Sets both empty texts and both labels to 12 sp under a Chinese language setting and 10 sp
     * otherwise.
     */
    public final void updateTextSize() {
        boolean isChinese = SpHelper.INSTANCE.isChineseLanguage();
        float size = isChinese ? 12.0f : 10.0f;
        primaryEmptyText.setTextSize(size);
        secondaryEmptyText.setTextSize(size);
        primaryLabel.setTextSize(size);
        secondaryLabel.setTextSize(size);
    }

    public void initView(Context context, AttributeSet attributeSet) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.ui_ica_achievement_ranking_view, this, true);

        // 获取子控件
        primaryRankLayout = view.findViewById(R.id.primaryRankLayout);
        secondaryRankLayout = view.findViewById(R.id.secondaryRankLayout);
        primaryRankText = view.findViewById(R.id.primaryRankText);
        secondaryRankText = view.findViewById(R.id.secondaryRankText);
        primaryEmptyText = view.findViewById(R.id.primaryEmptyText);
        secondaryEmptyText = view.findViewById(R.id.secondaryEmptyText);
        primaryLabel = view.findViewById(R.id.primaryLabel);
        secondaryLabel = view.findViewById(R.id.secondaryLabel);
        skipCountText = view.findViewById(R.id.skipCountText);
        titleText = view.findViewById(R.id.titleText);
        durationText = view.findViewById(R.id.durationText);
        durationUnitText = view.findViewById(R.id.durationUnitText);
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        viewHelper.setSkipUnitVisibility(titleText);
        // Applies the same typeface to both rank numbers.
        FontHolder.Companion.setTypeface(primaryRankText, secondaryRankText);
        viewHelper.applyRoundOutline(8.0F, view);
        updateTextSize();
    }

    public void refreshData() {
        // Only a stored value of exactly "2" counts as joined; a missing key falls back to "1",
        // which means not joined.
        boolean isJoin = "2".equals(SpHelper.INSTANCE.getString2("is_join", "1"));
        boolean isPrimaryShow = false;
        boolean isSecondaryShow = false;
        int skipCount = 0;
        int skipTime = 0;
        int primaryRank = 0;
        int secondaryRank = 0;

        if (isJoin) {
            // The count ranking supplies the skip count and first rank, and the duration ranking
            // supplies the duration and second rank.
            RankingInfo info = ErrorReporter.getInstance().getCountRanking();
            RankingInfo info1 = ErrorReporter.getInstance().getDurationRanking();
            skipCount = info.getScore();
            skipTime = info1.getScore();
            // A rank is shown only with a positive score and a rank from 1 to 100. For example,
            // score 350 at rank 42 is shown, while rank 0, rank 101 or score 0 shows the empty
            // text instead.
            isPrimaryShow = skipCount > 0 && info.getRank() > 0 && info.getRank() <= 100;
            isSecondaryShow = skipTime > 0 && info1.getRank() > 0 && info1.getRank() <= 100;
            primaryRank = info.getRank();
            secondaryRank = info1.getRank();
        } else {
            // When not joined, both flags stay false and both ranks stay 0, so only the totals
            // from the current day are shown.
            StatisticChartInfo norleRixInfo = StatisticChartManager.getInstance().getCurrentDayInfo();
            skipCount = norleRixInfo.getTotalSkipCount();
            skipTime = norleRixInfo.getTotalDuration();
        }

        updateVisibility(isPrimaryShow, isSecondaryShow);

        // Joined users with no qualifying rank see the no-data message. Others see the message
        // from the dynamic_no_kum_data resource.
        primaryEmptyText.setText(StringResUtils.INSTANCE.getTranslatedString(isJoin ? R.string.nodata : R.string.dynamic_no_kum_data));
        secondaryEmptyText.setText(StringResUtils.INSTANCE.getTranslatedString(isJoin ? R.string.nodata : R.string.dynamic_no_kum_data));

        // The rank numbers are written even when their block is hidden, and show "0" when the user
        // is not joined.
        primaryRankText.setText(String.valueOf(primaryRank));
        secondaryRankText.setText(String.valueOf(secondaryRank));
        skipCountText.setText(String.valueOf(skipCount));

        // skipTime holds either the duration ranking score or the day's total duration; ViewHelper
        // formats it into the value and unit views.
        ViewHelper.INSTANCE.setDurationValue(skipTime, durationText, durationUnitText);
    }

    /**
     * Each rank block and its empty text get opposite visibility, so exactly one of each pair is
     * visible.
     */
    public final void updateVisibility(boolean isPrimaryShow, boolean isSecondaryShow) {
        primaryRankLayout.setVisibility(isPrimaryShow ? VISIBLE : GONE);
        secondaryRankLayout.setVisibility(isSecondaryShow ? VISIBLE : GONE);
        primaryEmptyText.setVisibility(isPrimaryShow ? GONE : VISIBLE);
        secondaryEmptyText.setVisibility(isSecondaryShow ? GONE : VISIBLE);
    }

    public ICAAchievementRankingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAAchievementRankingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

}
