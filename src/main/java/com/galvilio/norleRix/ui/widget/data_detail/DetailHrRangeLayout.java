/*
 * Shows one heart-rate zone as a row: a coloured dot, the zone name, its range text, the time
 * spent and a percentage, with a bar sized to that percentage. initView inflates the row and
 * paints the bar's rounded track. bindRange colours the dot and bar with the zone colour, sizes
 * the bar through setBarViewPercent and formats the texts. setData does nothing.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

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
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.ViewHelper;

public class DetailHrRangeLayout extends FrameLayout {
    public TextView rangeNameView;
    public TextView rangeValueView;
    public TextView durationView;
    public TextView percentView;
    public View backgroundView;
    public ImageView barView;
    public View barBackgroundView;

    public DetailHrRangeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailHrRangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailHrRangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Zero or negative hides the bar. Other values are clamped to 0.03 to 0.999 so that a small
     * zone still shows a sliver.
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
        View view = LayoutInflater.from(context).inflate(2131558789, this, true);
        barBackgroundView = view.findViewById(R.id.bar_background);
        rangeNameView= view.findViewById(R.id.textName);
        rangeValueView = view.findViewById(R.id.rangeName);
        durationView = view.findViewById(R.id.rangeTime);
        percentView = view.findViewById(R.id.percent);
        backgroundView = view.findViewById(R.id.bar_back_round);
        barView = view.findViewById(R.id.round_bar);
        applyBackground();

    }

    /**
     * rangePercent is a whole percentage: 25 sets the bar to 0.25 and the label to "25%", while 0
     * hides the bar but still shows "0%". rangeTime is a count of seconds, formatted by
     * secondDisplayFormat.
     */
    public void bindRange(int rangeColor,
                          String rangeName,
                          String rangeValue,
                          int rangeTime,
                          int rangePercent) {
        // The dot uses a circle drawable and the bar a 3dp rounded rectangle, both in the same
        // zone colour.
        barBackgroundView.setBackground(ViewHelper.INSTANCE.createCircleDrawable(rangeColor));
        barView.setImageDrawable(ViewHelper.INSTANCE.createRoundedDrawable(rangeColor, SizeUtils.dp2px(3)));
        setBarViewPercent(((double) rangePercent) / 100);
        rangeNameView.setText(rangeName);
        rangeValueView.setText(rangeValue);
        durationView.setText(CalcUtil.INSTANCE.secondDisplayFormat(rangeTime));
        percentView.setText(rangePercent + "%");
    }

    public void setData(Object data) {

    }
}
