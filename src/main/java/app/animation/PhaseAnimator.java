/*
 * Base for pooled point tasks that move gradually rather than at once. The constructor builds an
 * ObjectAnimator that drives the phase property from 0 to 1 over the given duration. It registers
 * this object for both frame updates and lifecycle callbacks. run starts the animator, subclasses
 * handle each frame in onAnimationUpdate, and both cancel and end route to finishAnimation.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import app.utils.Transformer;
import app.utils.ViewPortHandler;

public abstract class PhaseAnimator extends PointTask implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public ObjectAnimator animator;

    public float phase;

    public float startX, startY;

    public PhaseAnimator(ViewPortHandler mapper, float x, float y,
                         Transformer matrix, View view, float startX, float startY, long duration) {
        super(mapper, x, y, matrix, view);
        this.startX = startX;
        this.startY = startY;

        // 通过 "phase" 属性把进度从 0 播放到 1
        animator = ObjectAnimator.ofFloat(this, "phase", 0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    // 供 ObjectAnimator 按属性名 "phase" 写入进度
    public void setPhase(float phase) {
        this.phase = phase;
    }

    @Override
    public void run() {
        // ValueAnimator.start must be called on a thread that has a Looper, so run belongs on such
        // a thread.
        animator.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only an IllegalArgumentException from finishAnimation is swallowed here; any other
        // exception still propagates out of the callback.
        try {
            finishAnimation();
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            finishAnimation();
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    public abstract void finishAnimation();
}
