package com.galvilio.skiphappy.uikit.doll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.util.FrameAnimationManager;

/**
 * A doll's frame animation: the frames of an array resource, shown one after another at the set
 * duration; stopped, it shows the doll's still image.
 */
public class ICAnimImageView3 extends AppCompatImageView {
    public int arrayRes;
    public int firstRes;
    public boolean loop = true;
    public int duration = 150;
    public FrameAnimationManager.FrameAnimation animation;
    public FrameAnimationManager.FrameAnimationListener listener;

    public ICAnimImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** arrayRes 0: no frames, the still image alone. */
    public void configureAnimation(int arrayRes, int firstRes, boolean loop) {
        resetAnimation();
        this.arrayRes = arrayRes;
        this.firstRes = firstRes;
        this.loop = loop;
        animation = null;
        setImageResource(firstRes);
    }

    public void setAnimationResources(int arrayRes, int firstRes) {
        configureAnimation(arrayRes, firstRes, true);
    }

    /** A frame shows for at least one display frame (16 ms). */
    public void setDuration(int duration) {
        this.duration = Math.max(duration, 16);
        if (animation != null) {
            animation.setDuration(this.duration);
        }
    }

    public void setAnimationListener(FrameAnimationManager.FrameAnimationListener listener) {
        this.listener = listener;
        if (animation != null) {
            animation.setListener(listener);
        }
    }

    public void startAnimation() {
        if (arrayRes == 0) {
            return;
        }
        if (animation == null) {
            animation = FrameAnimationManager.getInstance().createAnimation(getContext(), this, arrayRes, duration, loop);
            animation.setListener(listener);
        }
        animation.start4();
    }

    /** Stops the frames and shows the still image. */
    public void resetAnimation() {
        if (animation != null) {
            animation.destroy3();
            animation = null;
        }
        if (firstRes != 0) {
            setImageResource(firstRes);
        }
    }
}
