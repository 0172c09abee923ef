/*
 * Draws a speedometer as a needle image over a dial image and animates the needle to match a speed
 * value. setSpeed first swaps both images to the positive or negative set according to the sign,
 * then clamps negative speeds to zero and passes the value to rotateNeedle as an angle in degrees.
 * rotateNeedle animates from the last target angle stored in currentDegrees to the new one.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.LogHelper;

public class SpeedometerLayout extends FrameLayout {

    public AppCompatImageView speedNeedleImage;
    public AppCompatImageView speedDialImage;
    /**
     * Starts true, so the first setSpeed call with a non-negative value leaves the images from the
     * layout unchanged.
     */
    public boolean isSpeedPositive = true;
    public float currentDegrees = 0f;
    public SpeedometerLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SpeedometerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SpeedometerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.ui_widget_speed_meter, this, true);
        speedNeedleImage = v.findViewById(R.id.speedNeedleImage);
        speedDialImage = v.findViewById(R.id.speedDialImage);
    }
    public final void updateIndicatorImages(boolean isPositive) {
        // Images are reloaded only when the sign changes, so repeated speeds with the same sign
        // cost no resource loads.
        if (isSpeedPositive == isPositive) {
            return;
        }
        
        isSpeedPositive = isPositive;


            speedNeedleImage.setImageResource(isSpeedPositive ?
                        R.mipmap.icon_jump_data_detail_speed_icon : 2131689983);
        speedDialImage.setImageResource(isSpeedPositive ?
                    R.mipmap.icon_jump_data_detail_speedometer : 2131689981);
    }
    public void setSpeed(float speed) {
        // The sign is taken before clamping, so a speed of -5 shows the negative images while the
        // needle rests at 0 degrees.
        updateIndicatorImages(speed >= 0);

        if (speed < 0) {
            speed = 0;
        }
        rotateNeedle(speed);
    }
    public final void rotateNeedle(float degrees) {
        LogHelper.INSTANCE.logInfo("SpeedometerLayout", "rotateSpeedometer from degrees " + currentDegrees + " to " + degrees);
        // The needle pivots at about 81% of its own width and half its height, measured relative
        // to the needle view.
        RotateAnimation rotateAnimation = new RotateAnimation(
                currentDegrees,
                degrees,
                Animation.RELATIVE_TO_SELF, 0.8097826f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setInterpolator(new LinearInterpolator());


        rotateAnimation.setDuration(500);
        // A RotateAnimation does not move the view itself, so fillAfter keeps the needle drawn at
        // the end angle once the 500 ms linear turn finishes.
        rotateAnimation.setFillAfter(true);

        // The target is stored before the animation runs, so a call made mid-animation starts from
        // the last target, not the visible angle; going 0 to 90 and then to 30 after 200 ms makes
        // the needle jump to 90 first.
        currentDegrees = degrees;
        speedNeedleImage.startAnimation(rotateAnimation);
    }

    public void setData(@Nullable Object data) {
        // 保持与其他布局的一致性
    }
}
