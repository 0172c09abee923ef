/*
 * Circular progress widget. A RingProgressDrawer paints the ring in onDraw, while a percentage
 * label is shown below full progress and a check icon replaces it at 1 or above. Progress is a
 * fraction from 0 to 1. setProgress and setThemeColor both end in updateView, which refreshes the
 * children and invalidates the view so the ring is repainted.
 */
package com.galvilio.norleRix.ui.widget.promotion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import app.calendar.RingProgressDrawer;

public class ICAPromotionCycleProgressView extends FrameLayout {

    public TextView percentText;
    public ImageView completeIcon;
    public RingProgressDrawer renderer;

    public float progress = 0f;
    /**
     * Read from the theme when the view is created. The drawer starts with this colour for both
     * arguments until setThemeColor passes a 30% alpha variant as the second.
     */
    public int themeColor = ThemeManager.getThemeColor();
    public int measuredWidth, measuredHeight;

    public ICAPromotionCycleProgressView(Context context) {
        super(context);
        renderer = new RingProgressDrawer(themeColor, themeColor);
        initView(context);
    }

    public ICAPromotionCycleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        renderer = new RingProgressDrawer(themeColor, themeColor);
        initView(context);
    }

    public ICAPromotionCycleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = new RingProgressDrawer(themeColor, themeColor);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_promotion_cycle_progress, this, true);

        percentText = rootView.findViewById(R.id.tv_progress_percent);
        completeIcon = rootView.findViewById(R.id.iv_complete);

        // FrameLayout skips onDraw by default; clearing this flag lets the ring be painted.
        setWillNotDraw(false);
    }

    public final void updateView() {
        // The cast truncates rather than rounds, so 0.999 shows 99%.
        String percent = ((int) (progress * 100)) + "%";
        percentText.setText(percent);
        percentText.setVisibility(progress >= 1f ? GONE : VISIBLE);
        completeIcon.setVisibility(progress >= 1f ? VISIBLE : GONE);
        percentText.setTextColor(themeColor);
        ViewHelper.INSTANCE.tintImageViews(themeColor, completeIcon);
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        renderer.draw(canvas, false, progress);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawer's size is set only once, from the first measurement with non-zero width and
        // height; later measurements are not passed on.
        if (measuredWidth ==0 || measuredHeight == 0) {
            measuredWidth = getMeasuredWidth();
            measuredHeight= getMeasuredHeight();

            renderer.setSize(measuredWidth, measuredHeight);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateView();
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        renderer.reconfigure(this.themeColor, ViewHelper.INSTANCE.withAlpha(0.3f, this.themeColor));

        updateView();
    }
}
