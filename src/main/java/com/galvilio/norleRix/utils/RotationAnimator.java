/*
 * Spins a view endlessly around its own centre at a constant speed, one full turn per durationMs,
 * replacing any animation already on the view.
 */
package com.galvilio.norleRix.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 旋转动画工具类
 */
public class RotationAnimator {

    /**
     * 启动旋转动画
     *
     * @param targetView 目标视图
     * @param durationMs 动画持续时间（毫秒）
     * @return Animation对象
     */
    public static Animation startRotation(View targetView, int durationMs) {
        // 停止之前的动画
        targetView.clearAnimation();

        // 创建旋转动画
        Animation rotation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotation.setDuration(durationMs);
        // Infinite repeats with a linear interpolator keep the speed even across turns. The
        // animation stops only through the returned object or the view's clearAnimation.
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());

        // 开始动画
        targetView.startAnimation(rotation);

        return rotation;
    }

}
