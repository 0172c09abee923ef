/*
 * Draws a calendar cell's step ring on a Canvas: a half-transparent full-circle track, an optional
 * small dot at the bottom edge, and a progress arc that starts at 12 o'clock and runs clockwise,
 * with round end caps drawn as filled circles. setSize must run before draw, because it derives
 * the radius, the center, the arc bounds and the cap gap angle from the cell size. setup or
 * reconfigure create the two Paints, and setColors recolors them in place.
 */
package app.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.utils.ViewHelper;

/**
 * 计步日历, 每日步数占比的环形控件
 */
public class RingProgressDrawer {
    public boolean dotHidden = false;

    /**
     * 图形长宽
     */
    public int width, height;
    /**
     * Static, so every instance shares it and each setSize call overwrites it; it holds the angle
     * in degrees that half the stroke width spans on the ring.
     */
    public static float strokeAngleOffset; //轨迹偏移角度
    public int color;
    public int trackColor;
    public int strokeWidth; //轨迹宽度
    public int dotSize; //当日刻度
    public int innerPadding = 0;
    public int radius; //半径
    public int centerX; //中心点位置X
    public int centerY; //中心点位置Y

    public Paint fillPaint;
    public Paint strokePaint;
    public RectF bounds; //圆弧外接矩形
    public RingProgressDrawer(int color, int trackColor) {
        setup(color, trackColor);
    }

    /**
     * 绘制轨道和进度
     * @param canvas 画布
     * @param showDot 是否绘制刻度
     * @param value 进度百分比 // 0 - 1.0f
     */
    public void draw(Canvas canvas, boolean showDot, float value) {
        drawTrack(canvas);
        if (showDot) {
            drawDot(canvas);
        }
        // 进度限制在 0 - 1.0f
        if (value < 0) {
            value = 0;
        }
        if (value > 1f) {
            value = 1f;
        }
        // value is now within 0–1, e.g. 1.3 arrives as a full ring and -0.2 as 0, which draws only
        // the start cap at 12 o'clock.
        drawProgress(canvas, value);
    }

    /**
     * 绘制轨道
     * @param canvas
     */
    public final void drawTrack(Canvas canvas) {
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, -90, 360f, false, strokePaint);
    }

    /**
     * 绘制刻度
     * @param canvas
     */
    public final void drawDot(Canvas canvas) {
        if (dotHidden) {
            return;
        }
        // Centered horizontally on the bottom edge; its y comes from the cell height, not from the
        // ring.
        canvas.drawCircle(centerX, height - dotSize / 2, dotSize / 2, fillPaint);
    }

    /**
     * 绘制进度
     * @param canvas
     * @param normalizedValue 正规化的进度百分比 0 - 1.0f
     */
    public final void drawProgress(Canvas canvas, float normalizedValue) {
        float start = 0f, sweep;
        drawHandle(canvas, fillPaint, start);
        sweep = 360 * normalizedValue; // percentage of range 总弧长 * 百分比
        // Below 100% the sweep stops 2 × strokeAngleOffset short of a full turn, which keeps the
        // end cap clear of the start cap. For example, stroke 12 px and radius 60 px give
        // asin(0.1) ≈ 5.74°, so 0.99 (356.4°) is cut to about 348.5°, while exactly 1.0 keeps
        // 360°.
        if (normalizedValue < 1 && sweep > 360 - strokeAngleOffset * 2) {
            sweep = 360 - strokeAngleOffset * 2;
        }
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, -90, sweep, false, fillPaint); // start from 12 oclock
        float degree = sweep;
        drawHandle(canvas, fillPaint, start + degree);
    }

    /**
     * sine(deg) = oppisite side (y) / hypotenuse (r)
     * cos(deg) = adjacent side (x) / hypotenuse (r)
     * @param canvas
     * @param paint
     * @param degree 角度
     */
    public final void drawHandle(Canvas canvas, Paint paint, float degree) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        // y轴方向是往下的 degree + 180
        float dCX = -radius * (float)Math.sin((float) (Math.PI * ((degree + 180) / 180)));
        float dCY =  radius * (float)Math.cos((float) (Math.PI * ((degree + 180) / 180)));
        // Adding 180° and negating gives x = r·sin(degree) and y = -r·cos(degree) on a y-down
        // canvas, so 0° lands at 12 o'clock and 90° at 3 o'clock, matching the arc's -90 start and
        // clockwise sweep.
        canvas.drawCircle(centerX + dCX, centerY + dCY, strokeWidth / 2, paint);
    }

    /**
     * 初始化各种大小
     * @param color 进度颜色
     * @param trackColor 轨道颜色
     */
    public final void setup(int color, int trackColor) {
        this.color = color;
        this.trackColor = ViewHelper.INSTANCE.withAlpha(0.5f, trackColor);
        strokeWidth = SizeUtils.dp2px(4);
        dotSize = SizeUtils.dp2px(4);
        innerPadding = SizeUtils.dp2px(7f);

        fillPaint = new Paint();
        fillPaint.setColor(this.color);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(this.trackColor);
        strokePaint.setAntiAlias(true);
    }

    /**
     * 初始化计步页面, 切换颜色使用
     * @param color 进度颜色
     * @param trackColor  轨道颜色
     */
    public void reconfigure(int color, int trackColor) {
        this.color = color;
        // Unlike setup and setColors, this uses the track color as given, with no 0.5 alpha step.
        this.trackColor = trackColor;
        strokeWidth = SizeUtils.dp2px(4);
        dotSize = SizeUtils.dp2px(4);
        // Zero padding makes the ring larger after the setSize call below, which reuses the last
        // width and height.
        innerPadding = 0;

        fillPaint = new Paint();
        fillPaint.setColor(this.color);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(this.trackColor);
        strokePaint.setAntiAlias(true);
        setSize(width, height);
    }


    /**
     * 设置CanvasView宽高大小
     * @param width 宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // 圆的直径为宽度减去innerPadding和一个dot的大小
        radius = (width - innerPadding) / 2 - dotSize / 2;

        // With integer division, e.g. width 100, innerPadding 21 and dotSize 12 give radius 79/2 -
        // 6 = 33, then centerX 50 and centerY 39, so the ring spans x 17–83 and y 6–72.
        centerX = width / 2;
        centerY = radius + dotSize / 2;

        bounds = new RectF();
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;

        // 计算轨道缺口角度
        strokeAngleOffset = (float) (180 * (Math.asin((strokeWidth / 2f) / radius) / Math.PI));
    }

    /**
     * 是否绘制刻度
     * @param dotHidden
     */
    public void setDotHidden(boolean dotHidden) {
        this.dotHidden = dotHidden;
    }

    public void setColors(int color, int trackColor) {
        this.color = color;
        this.trackColor = ViewHelper.INSTANCE.withAlpha(0.5f, trackColor);
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }
        if (strokePaint != null) {
            strokePaint.setColor(this.trackColor);
        }
    }

}
