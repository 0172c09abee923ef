package com.galvilio.norleRix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples from the centre while a device scan runs: start() sends out a new circle every `speed`
 * ms; each grows to the edge over `duration` ms along the interpolator and fades as it grows.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waveStarts = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private int speed = 500;
    private boolean running;
    private long lastWave;

    private final Runnable nextWave = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            if (now - lastWave >= speed) {
                waveStarts.add(now);
                lastWave = now;
            }
            invalidate();
            postDelayed(this, 16);
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (running) return;
        running = true;
        lastWave = 0;
        post(nextWave);
    }

    public void stop() {
        running = false;
        removeCallbacks(nextWave);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            float t = (now - it.next()) / (float) duration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float grown = interpolator.getInterpolation(t);
            paint.setAlpha((int) (baseAlpha * (1f - grown)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * grown, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
