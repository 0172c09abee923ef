/*
 * Horizontal progress bar with an icon and a count, coloured according to a speed value.
 * setProgress stores the percent, shows it as text, sizes the fill and applies the theme. The fill
 * width is a fraction of the track width, which is only known after layout. A one-shot global
 * layout listener records that width and reapplies the fill, so setProgress works whether it is
 * called before or after the first layout.
 */
package com.galvilio.norleRix.ui.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.ViewHelper;

public class DynamicRabbitProgress extends FrameLayout {
    public View progress_bg;
    public View progress_bg_bar;
    public ImageView progress_bar;
    public ImageView iv_icon;
    public TextView tv_count;
    public TextView tv_count_text;
    /**
     * -1 marks both the track width and the percent as not yet known; applyFillWidth does nothing
     * until both are set.
     */
    public int fullWidth = -1;
    public int percent = -1;

    public DynamicRabbitProgress(Context context) {
        super(context);
        initView(context, null);
    }

    public DynamicRabbitProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DynamicRabbitProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setData(Object data) {

    }


    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_rabbit_progress, this, true);
        progress_bg = findViewById(R.id.progress_bg);
        progress_bg_bar = findViewById(R.id.progress_bg_bar);
        progress_bar = findViewById(R.id.progress_bar);
        iv_icon = findViewById(R.id.iv_rabbit_icon);
        tv_count = findViewById(R.id.tv_rabbit_count);
        tv_count_text = findViewById(R.id.tv_count_text);
        // Resolve track full width after first layout
        progress_bg_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can report zero width, so the listener stays registered
                // until a positive width arrives. It then removes itself, so fullWidth is captured
                // once.
                if (progress_bg_bar.getWidth() > 0) {
                    progress_bg_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fullWidth = progress_bg_bar.getWidth();
                    // Refresh fill if setProgress called earlier
                    applyFillWidth();
                }
            }
        });
    }

    public final void applyFillWidth() {
        if (percent < 0 || fullWidth < 0) return;
        // The cast requires progress_bar to sit directly inside a ConstraintLayout. The width is
        // fullWidth times percent/100, truncated: a 300 px track at 40 gives 120 px, and at 0
        // gives 0.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progress_bar.getLayoutParams();
        lp.width = (int) (fullWidth * (percent / 100.0));
        progress_bar.setLayoutParams(lp);
    }

    public final void applyTheme(int speed) {
        // Only a speed of exactly 1234 selects the color_15ce63 scheme and the rabbit image. Any
        // other value, including 0 or a negative number, selects the color_fc1931 scheme and the
        // turtle image. Each call builds fresh drawables.
        if (speed == 1234) {
            progress_bg.setBackground(ViewHelper.INSTANCE.createStrokeOnlyDrawable(
                    ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_15ce63), 0.5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(1f)));
            progress_bar.setImageDrawable(ViewHelper.INSTANCE.createRoundedDrawable(
                    ColorUtils.getColor(R.color.color_15ce63), SizeUtils.dp2px(2f)));
            iv_icon.setImageResource(R.mipmap.rabbit);
            tv_count.setTextColor(ColorUtils.getColor(R.color.color_15ce63));
            tv_count_text.setTextColor(ColorUtils.getColor(R.color.color_15ce63));
        } else {
            progress_bg.setBackground(ViewHelper.INSTANCE.createStrokeOnlyDrawable(
                    ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_fc1931), 0.5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(1f)));
            progress_bar.setImageDrawable(ViewHelper.INSTANCE.createRoundedDrawable(
                    ColorUtils.getColor(R.color.color_fc1931), SizeUtils.dp2px(2f)));
            iv_icon.setImageResource(R.mipmap.turtle);
            tv_count.setTextColor(ColorUtils.getColor(R.color.color_fc1931));
            tv_count_text.setTextColor(ColorUtils.getColor(R.color.color_fc1931));
        }
    }

    /**
     * The count text shows the raw percent number. The fill is applied before the theme, and both
     * run on every call, so speed can change without the percent changing.
     */
    public void setProgress(int percent, int speed) {
        this.percent = percent;
        tv_count.setText(String.valueOf(percent));
        applyFillWidth();
        applyTheme(speed);
    }
}
