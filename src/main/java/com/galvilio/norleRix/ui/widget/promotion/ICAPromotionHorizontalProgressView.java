/*
 * Horizontal progress bar whose two marker views slide across a ConstraintLayout by horizontal
 * bias while a label shows the percentage. The label updates on every setProgress call. Marker
 * positions need minRatio, which a one-shot layout listener computes from the container and root
 * widths after the first layout before reapplying the stored progress. The bias is clamped to the
 * range minRatio to 1 - minRatio, so the progress container stays inside the root at either end.
 * setThemeColor restyles the track, the fill and the label with rounded drawables.
 */
package com.galvilio.norleRix.ui.widget.promotion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.ViewHelper;

public class ICAPromotionHorizontalProgressView extends FrameLayout {

    public TextView percentText;
    public View progressFill;
    public View markerLeft, markerRight;
    public ConstraintLayout rootLayout;
    public RelativeLayout progressContainer;
    public View overlay;


    /**
     * Half of (container width minus 3 dp) as a fraction of the root width. While it is 0,
     * setProgress updates only the label and leaves the markers alone.
     */
    public float minRatio = 0f;
    public float progress = 0f;

    public ICAPromotionHorizontalProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ICAPromotionHorizontalProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICAPromotionHorizontalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_promotion_horizontal_progress, this, true);

        rootLayout = rootView.findViewById(R.id.root_layout);
        progressFill = rootView.findViewById(R.id.view_progress_fill);
        markerLeft = rootView.findViewById(R.id.view_marker_left);
        markerRight = rootView.findViewById(R.id.view_marker_right);
        progressContainer = rootView.findViewById(R.id.rl_progress_container);
        percentText = rootView.findViewById(R.id.tv_progress_percent);
        overlay = rootView.findViewById(R.id.overlay);

        progressContainer.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(9.5f)));
        overlay.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(ViewHelper.INSTANCE.withAlpha(0.3f, Color.WHITE), SizeUtils.dp2px(8)));

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootLayout.getWidth() > 0) {
                    // Example: a 60 px container, a 300 px root and 3 dp = 9 px give (60 - 9) /
                    // 300 / 2 = 0.085.
                    minRatio = ((float) progressContainer.getWidth() - SizeUtils.dp2px(3)) / rootLayout.getWidth() / 2f;
                    setProgress(progress);
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Shows 0% right away; the markers wait for the listener because minRatio is still 0.
        setProgress(0f);
    }

    public void setProgress(float progress) {
        // The unclamped value is stored, so the label and the listener's reapply use the real
        // progress.
        this.progress = progress;
        String percent = ((int) (progress * 100)) + "%";
        percentText.setText(percent);

        if (minRatio <= 0) return;

        // With minRatio 0.085, progress 0.02 becomes 0.085 and 0.95 becomes 0.915, while the label
        // still reads 2% or 95%.
        if (progress < minRatio) {
            progress = minRatio;
        }

        if (progress > (1 - minRatio)) {
            progress = (1 - minRatio);
        }

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) markerLeft.getLayoutParams();
        // Both markers get the same bias, so they move together.
        lp1.horizontalBias = progress;
        markerLeft.setLayoutParams(lp1);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) markerRight.getLayoutParams();
        lp2.horizontalBias = progress;
        markerRight.setLayoutParams(lp2);
    }

    public void setThemeColor(int themeColor) {
        // The track uses the colour at 30% alpha, while the fill and the label use it solid; the
        // overlay keeps the white tint set in initView.
        rootLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(
                ViewHelper.INSTANCE.withAlpha(0.3f, themeColor),
                SizeUtils.dp2px(3)
        ));
        progressFill.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(
                themeColor,
                SizeUtils.dp2px(3)
        ));
        percentText.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(
                themeColor,
                SizeUtils.dp2px(8)
        ));
    }
}
