// Stand-in for MPAndroidChart (not served here): how much of the data shows while it animates in.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    float phaseX = 1f, phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getPhaseX() { return phaseX; }
    public float getPhaseY() { return phaseY; }

    public void animateXY(int durationX, int durationY) {
        // No easing is set, so Android's default accelerate-decelerate interpolator shapes each
        // phase, whereas the library's two-argument call eases linearly.
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
        x.addUpdateListener(a -> phaseX = (float) a.getAnimatedValue());
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
        y.addUpdateListener(a -> phaseY = (float) a.getAnimatedValue());
        (durationX > durationY ? x : y).addUpdateListener(listener);
        x.start();
        y.start();
    }
}
