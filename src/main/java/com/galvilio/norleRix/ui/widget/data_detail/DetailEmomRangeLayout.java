/*
 * Draws one round of a timed training as a row: a round label, a hint built from the skip
 * difference, the time used, and a horizontal bar whose width is a share of the total time.
 * initView inflates the row and paints the rounded track behind the bar. bindTraining then
 * compares the counted skips with the round's target, colours the bar, sizes it through
 * setBarViewPercent and fills the texts. setData does nothing.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import app.training.text.TrainTextProvider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.room.DetailTraining;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.ViewHelper;

public class DetailEmomRangeLayout extends FrameLayout {
    public TextView roundView;
    public TextView diffView;
    public TextView timeView;
    public View backgroundView;
    public ImageView barView;
    public int activeColor = ColorUtils.getColor(2131099895);
    public int inactiveColor = ColorUtils.getColor(2131099898);

    public DetailEmomRangeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailEmomRangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailEmomRangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Sets the bar width as a fraction of its ConstraintLayout parent through
     * matchConstraintPercentWidth; a zero or negative fraction hides the bar instead.
     */
    private void setBarViewPercent(double percent) {
        if (barView == null) {
            return;
        } else {
            if (percent <= 0) {
                barView.setVisibility(GONE);
                return;
            } else {
                barView.setVisibility(VISIBLE);
            }
        }

        double percentTemp = percent;

        // 约束布局
        ConstraintLayout.LayoutParams barLayout = (ConstraintLayout.LayoutParams) barView.getLayoutParams();
        // Other values are clamped to 0.03 to 0.999, so a tiny share still shows a sliver.
        // Example: 0.01 becomes 0.03, 1.0 becomes 0.999, and 0.5 is kept.
        if (percentTemp >= 1.0) {
            percentTemp = 0.999;
        }

        if (percentTemp < 0.03) {
            percentTemp = 0.03;
        }
        barLayout.matchConstraintPercentWidth = (float) percentTemp;
        barView.setLayoutParams(barLayout);
    }

    public void applyBackground() {
        Drawable backGroundDrawable = ViewHelper.INSTANCE.createRoundedDrawable(ColorUtils.getColor(2131100517), SizeUtils.dp2px(3));
        backgroundView.setBackground(backGroundDrawable);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(2131558786, this, true);
        roundView = view.findViewById(R.id.round);
        diffView = view.findViewById(R.id.diff);
        timeView = view.findViewById(R.id.timeUse);

        backgroundView = view.findViewById(R.id.bar_back_round);
        barView = view.findViewById(R.id.round_bar);
        applyBackground();
    }

    /**
     * Returns without touching any view when the bean or its training is null, so the row keeps
     * its previous contents.
     */
    public void bindTraining(DetailTraining bean, int count, int allSeconds) {
        if (bean == null || bean.getTraining() == null) {
            return;
        }
        // skipDiff is the counted skips minus the round's skip_count, and only a positive
        // difference counts as success. Example: 45 against 40 gives 5 and success; 40 against 40
        // gives 0 and no success.
        int skipDiff = count - bean.getTraining().getSkip_count();
        boolean success = skipDiff > 0;
        // 圆角矩形
        barView.setImageDrawable(ViewHelper.INSTANCE.createRoundedDrawable(success ? this.inactiveColor : this.activeColor, SizeUtils.dp2px(3)));
        // 设置百分比
        // 成功100%
        int percent = success ? 100 : (bean.getTraining().getTime() <= 0 || allSeconds <= 0 ? 0 : (int) (((double) bean.getTraining().getTime()) / allSeconds * 100));

        // On success the bar is full. Otherwise the percent is the round time over allSeconds,
        // truncated, and it is 0 when either value is non-positive. Example: 30 of 120 seconds
        // gives 25, so the bar is set to 0.25.
        double temp = ((double) percent) / 100;
        setBarViewPercent(temp);
        TrainTextProvider trainTextProvider = TrainTextProvider.getInstance();
        roundView.setText(trainTextProvider.getRoundLabel(bean.getNRoundNumber()));
        // On success the hint is visible and the time reads "--". Otherwise the hint is hidden,
        // though its text is still set.
        diffView.setVisibility(success ? VISIBLE : GONE);
        diffView.setText(trainTextProvider.getRoundHint(skipDiff));
        timeView.setText(success ? "--" : CalcUtil.INSTANCE.secondDisplayFormat(bean.getTraining().getTime()));
    }

    public void setData(Object data) {

    }
}
