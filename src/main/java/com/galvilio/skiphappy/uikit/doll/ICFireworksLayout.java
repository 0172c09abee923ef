/*
 * Plays three looping firework frame animations once the game reaches its end stage and hides them
 * at any other stage. All three animations are built once in initView. applyStage acts only on a
 * stage change: it starts the first two at once and the third after one second through a shared
 * Handler. Pending callbacks on that Handler are cleared whenever the fireworks are restarted or
 * hidden, so a late third firework cannot appear.
 */
package com.galvilio.skiphappy.uikit.doll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvilio.skiphappy.R;

import app.ui.util.FrameAnimationManager;

/**
 * 游戏结束 放烟花动画。
 */
public class ICFireworksLayout extends FrameLayout {

    public ImageView fireworksOne;
    public ImageView fireworksTwo;
    public ImageView fireworksThree;

    public FrameAnimationManager.FrameAnimation animOne, animTwo, animThree;
    /**
     * Starts at 0, so the first applyStage call with any other value takes effect.
     */
    public int stage;

    /**
     * The no-argument Handler uses the looper of the thread that creates the view, so the delayed
     * start runs on that thread.
     */
    public Handler handler = new Handler();

    public ICFireworksLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    public ICFireworksLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ICFireworksLayout(Context context) {
        super(context, null);
        this.initView(context, (AttributeSet)null);
    }

    public void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_fireworks, this, true);
        this.fireworksOne = (ImageView)rootView.findViewById(R.id.iv_fireworks_one);
        this.fireworksTwo = (ImageView)rootView.findViewById(R.id.iv_fireworks_two);
        this.fireworksThree = (ImageView)rootView.findViewById(R.id.iv_fireworks_three);
        this.animOne = FrameAnimationManager.getInstance().createAnimation(this.getContext(), this.fireworksOne, R.array.array_anim_fireworks_one, 68, true);
        this.animTwo = FrameAnimationManager.getInstance().createAnimation(this.getContext(), this.fireworksTwo, R.array.array_anim_fireworks_two, 68, true);
        // The third firework uses the first firework's frame array, shown in its own image view.
        this.animThree = FrameAnimationManager.getInstance().createAnimation(this.getContext(), this.fireworksThree, R.array.array_anim_fireworks_one, 68, true);
        // Hidden from the start so nothing plays before the end stage arrives.
        this.hideAllFireworks();
    }

    public void applyStage(int didStage) {
        if (this.stage == didStage) {
            return;
        }

        this.stage = didStage;
        // stage 3 is the end of the game
        if (this.stage == 3) {
            this.showFireworksDelayed();
        } else {
            this.hideAllFireworks();
        }
    }

    /**
     * Does nothing; the fireworks depend only on applyStage.
     */
    public void setData(Object data) {
    }

    public final void showFireworksDelayed() {
        this.showFirework(this.animOne, this.fireworksOne);
        this.showFirework(this.animTwo, this.fireworksTwo);
        // Clearing pending callbacks first keeps repeated calls from queuing more than one delayed
        // third firework.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(() -> showFirework(animThree, fireworksThree), 1000L);
    }

    /**
     * A null handle is skipped, but the view is still made visible.
     */
    public final void showFirework(FrameAnimationManager.FrameAnimation handle, ImageView view) {
        if (handle != null) {
            handle.start4();
        }
        view.setVisibility(View.VISIBLE);
    }

    public final void hideFirework(FrameAnimationManager.FrameAnimation handle, ImageView view) {
        if (handle != null) {
            handle.stop4();
        }
        view.setVisibility(View.GONE);
    }

    public final void hideAllFireworks() {
        // The delayed start is cancelled before hiding, so the third firework cannot reappear
        // after the others are gone.
        this.handler.removeCallbacksAndMessages(null);
        this.hideFirework(this.animOne, this.fireworksOne);
        this.hideFirework(this.animTwo, this.fireworksTwo);
        this.hideFirework(this.animThree, this.fireworksThree);
    }

}
