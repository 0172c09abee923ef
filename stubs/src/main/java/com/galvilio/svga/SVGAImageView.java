// Plain stand-in for the SVGA animation player (not in the repo; no renderer is rebuilt): an
// ImageView that runs an animation's loops in time and reports whether it is running; it draws
// no frames.
package com.galvilio.svga;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long LOOP_MS = 1000;
    private SVGAVideoEntity videoItem;
    private int loops;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /** Runs the set number of loops, or without end for 0. */
    public void startAnimation() {
        stopAnimation(false);
        if (videoItem == null) return;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(LOOP_MS);
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    public void stopAnimation(boolean clear) {
        if (animator != null) animator.cancel();
        animator = null;
        if (clear) setImageDrawable(null);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
