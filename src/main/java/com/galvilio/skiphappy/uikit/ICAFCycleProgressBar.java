/*
 * Redraws whenever setProgressSync stores a new value. onDraw first paints a faint white full
 * circle as the track and then an amber arc over it. Both use one round-capped stroke whose width
 * is set from the view's size on each draw.
 */
package com.galvilio.skiphappy.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class ICAFCycleProgressBar extends View {
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ICAFCycleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressSync(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by a whole stroke so
        // the stroke, centred on the oval's edge, stays inside the view; a 120 px view gives a 10
        // px stroke and an oval from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        // The arc starts at -90 degrees, the top, and sweeps progress × 3.6 degrees: 25 gives a
        // quarter ring and 100 a full 360.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
