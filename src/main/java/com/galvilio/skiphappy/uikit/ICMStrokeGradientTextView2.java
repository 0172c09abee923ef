/*
 * Draws the text twice through the parent's onDraw and changes the shared text paint between the
 * two passes. The outline pass runs only when a stroke width is set, and the fill pass is then
 * drawn over it. The setters return this so calls can be chained, and each one invalidates so the
 * next draw picks up the new value.
 */
package com.galvilio.skiphappy.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.util.CommonUtils;

/**
 * Text with a white outline, filled with a vertical gradient of two colours (top, then bottom).
 */
public class ICMStrokeGradientTextView2 extends AppCompatTextView {
    public int strokeWidthPx;
    public int[] gradientColors;

    public ICMStrokeGradientTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMStrokeGradientTextView2 setStrokeWidthDp(int strokeWidthDp) {
        // Converted from dp to pixels once, here; a width of zero turns the outline pass off.
        strokeWidthPx = CommonUtils.dpToPx(getContext(), strokeWidthDp);
        invalidate();
        return this;
    }

    public ICMStrokeGradientTextView2 setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        invalidate();
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        if (strokeWidthPx > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthPx);
            // The gradient runs from white to white, so the outline is plain white; the fill pass
            // below replaces this shader.
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        // With no colours, or fewer than two, the shader is cleared and the fill uses the paint's
        // text colour. Otherwise only the first two entries are used, spread from top to bottom
        // over the view's height.
        paint.setShader(gradientColors == null || gradientColors.length < 2 ? null
                : new LinearGradient(0, 0, 0, getHeight(), gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
