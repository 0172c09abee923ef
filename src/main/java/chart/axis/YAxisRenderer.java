/*
 * Customizes y-axis rendering: it draws labels at transformed tick positions, horizontal grid
 * lines except at the first tick, an optional line at the y of value zero, and an axis line that
 * can be split into color bands. g() fills the shared gridPositions buffer and returns it to both
 * i() and k(), so both read the same array. Colors for the banded axis line come from setColors;
 * with none set, a single line is drawn. Paints e, d and f are configured from yAxis just before
 * each draw.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends com.github.mikephil.charting.renderer.YAxisRenderer {

    public Path gridPath = new Path();
    public RectF clipRect;
    public float[] gridPositions;
    public Path axisLinePath;
    public RectF axisClipRect;
    public Paint axisLinePaint;
    public Path limitPath;
    public float[] tempPoints;
    public RectF tempRect;
    public YAxis yAxis;
    /**
     * Banded axis colors, listed from the bottom band up; null gives one plain line.
     */
    public int[] gridColors;
    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.clipRect = new RectF();
        this.gridPositions = new float[2];
        this.axisLinePath = new Path();
        this.axisClipRect = new RectF();
        this.limitPath = new Path();
        this.tempPoints = new float[2];
        this.tempRect = new RectF();
        this.yAxis = yAxis;
        // e(Canvas) draws with axisLinePaint, which exists only if a_5 was non-null here.
        if (a_5 != null) {
            e.setColor(Color.BLACK);
            e.setTextSize(Utils.e(10f));
            // 绘制0值横线
            axisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisLinePaint.setColor(Color.GRAY);
            axisLinePaint.setStrokeWidth(1f);
            axisLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * j0() false skips the first entry and k0() false skips the last, so with n 5 and both false
     * only entries 1 to 3 are drawn.
     */
    @Override
    public void d(Canvas c, float fixedPosition, float[] positions, float offset) {
        final int from = yAxis.j0() ? 0 : 1;
        final int to = yAxis.k0() ? yAxis.n : (yAxis.n - 1);
        for (int i = from; i < to; i++) {
            // The formatter receives the index i, not the value in yAxis.l. Each text is placed at
            // the transformed y in slot i*2+1, plus offset.
            String text = yAxis.B().getAxisLabel(i, yAxis);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, e);//根据y值v对应到杨坐标，画文字
        }
    }

    /**
     * The clip is a_5.o() grown up and down by the line width i0(), so a line at the edge still
     * shows in full. The y comes from this.c.b(0, 0), and the line spans a_5.h() to a_5.i().
     */
    @Override
    public void e(Canvas c) {//画0值线
        int clipRestoreCount = c.save();
        axisClipRect.set(a_5.o());
        axisClipRect.inset(0, -yAxis.i0());
        c.clipRect(axisClipRect);
        MPPointD pos = this.c.b(0, 0);//由0算出对应y坐标
        axisLinePaint.setColor(yAxis.h0());
        axisLinePaint.setStrokeWidth(yAxis.i0());
        axisLinePath.reset();
        axisLinePath.moveTo(a_5.h(), (float) pos.y);
        axisLinePath.lineTo(a_5.i(), (float) pos.y);
        c.drawPath(axisLinePath, axisLinePaint);
        c.restoreToCount(clipRestoreCount);
    }

    /**
     * Grows a_5.o() by b.x() above and below, into the shared clipRect field.
     */
    @Override
    public RectF f() {//getGridClippingRect
        clipRect.set(a_5.o());
        clipRect.inset(0, -b.x());
        return clipRect;
    }

    //获取轴线上刻度点
    @Override
    public float[] g() {
        // Reallocated only when the size no longer equals two slots per entry.
        if (gridPositions.length != yAxis.n * 2) {
            gridPositions = new float[yAxis.n * 2];
        }
        float[] positions = gridPositions;
        // Only the odd slots are written with tick values; the even slots are left as they are,
        // and callers read only the transformed odd slots.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = yAxis.l[i / 2];
        }
        c.h(positions);
        return positions;
    }

    /**
     * Adds one horizontal segment at the y in positions[i + 1], from a_5.G() to a_5.i(), without
     * resetting p; k() resets the path after each draw.
     */
    @Override
    public Path h(Path p, int i, float[] positions) {
        float x = a_5.G();
        float y = positions[i + 1];
        p.moveTo(x + 0, y);
        p.lineTo(a_5.i(), y);
        return p;
    }

    @Override
    public void i(Canvas c) {
        if (!yAxis.f() || !yAxis.G()) {
            return;
        }
        float[] positions = g();
        e.setTypeface(yAxis.c());
        e.setTextSize(yAxis.b());
        e.setColor(yAxis.a());

        float xOffset = yAxis.d();
        // Labels shift down by Utils.a on "A" divided by 2.5, plus yAxis.e(); a result of 25 gives
        // 10 plus that offset.
        float yOffset = Utils.a(e, "A") / 2.5f + yAxis.e();
        YAxis.AxisDependency dependency = yAxis.Z();
        YAxis.YAxisLabelPosition labelPosition = yAxis.a0();
        float xPos;
        // Left-axis labels outside the chart are right-aligned and end xOffset left of a_5.G();
        // inside, they are left-aligned xOffset to its right. The right axis mirrors this around
        // a_5.i().
        if (dependency == YAxis.AxisDependency.LEFT) {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                e.setTextAlign(Paint.Align.RIGHT);
                xPos = a_5.G() - xOffset;
            } else {
                e.setTextAlign(Paint.Align.LEFT);
                xPos = a_5.G() + xOffset;
            }
        } else {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                e.setTextAlign(Paint.Align.LEFT);
                xPos = a_5.i() + xOffset;
            } else {
                e.setTextAlign(Paint.Align.RIGHT);
                xPos = a_5.i() - xOffset;
            }
        }

        d(c, xPos, positions, yOffset);
    }

    @Override
    public void j(Canvas c) {
        if (!yAxis.f() || !yAxis.D()) return;
        f.setColor(yAxis.o());
        f.setStrokeWidth(yAxis.q());
        // The left line sits one stroke width left of a_5.h(); the right line runs on a_5.i().
        if (yAxis.Z() == YAxis.AxisDependency.LEFT) {
            if (gridColors == null) {
                c.drawLine(a_5.h() - yAxis.q(), a_5.j(),
                        a_5.h() - yAxis.q(), a_5.f(), f);
                return;
            }
            // With colors set, the span from a_5.j() to a_5.f() is cut into equal bands, each with
            // its own paint; a span of 300 with 3 colors gives bands of 100.
            float dis = (a_5.f() - a_5.j()) / gridColors.length;
            float topEnd, bottomEnd;
            for (int i = 0; i < gridColors.length; i++) {
                topEnd = a_5.j() + i * dis;
                // The last band ends exactly at a_5.f(), so rounding in dis leaves no gap at the
                // end.
                if (i != gridColors.length - 1)
                    bottomEnd = a_5.j() + (i + 1) * dis;
                else bottomEnd = a_5.f();
                // Colors are read in reverse, so the band at a_5.j() uses the last color and
                // gridColors[0] colors the band ending at a_5.f().
                c.drawLine(a_5.h() - yAxis.q(), topEnd,
                        a_5.h() - yAxis.q(), bottomEnd, createColoredPaint(gridColors[gridColors.length - i - 1]));
            }
        } else {//右条
            c.drawLine(a_5.i(), a_5.j(),//显示区域
                    a_5.i(), a_5.f(), f);
        }
    }

    /**
     * Builds a stroke paint of the given color at the axis line width; a new one is made on every
     * call.
     */
    public final Paint createColoredPaint(int i) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(i);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(yAxis.q());
        return paint;
    }

    /**
     * @param c canvas
     */
    @Override
    public void k(Canvas c) {
        if (!yAxis.f()) return;
        if (yAxis.F()) {//画水平网格线
            int clipRestoreCount = c.save();
            c.clipRect(f());
            float[] positions = g();
            d.setColor(yAxis.v());
            d.setStrokeWidth(yAxis.x());
            d.setPathEffect(yAxis.w());
            Path gridLinePath = gridPath;
            gridLinePath.reset();
            for (int i = 0; i < positions.length; i += 2) {
                // The first entry is skipped, so no grid line is drawn at l[0].
                if (i == 0) {//去掉底线
                    continue;
                }
                c.drawPath(h(gridLinePath, i, positions), d);
                gridLinePath.reset();
            }
            c.restoreToCount(clipRestoreCount);
        }
        // The zero line is drawn after the grid, on top of it, and outside the grid's clip.
        if (yAxis.l0()) e(c);//画0值线
    }

    @Override
    public void l(Canvas c) {
        List limitLines = yAxis.z();
        if (limitLines == null || limitLines.size() <= 0) return;
        float[] pts = tempPoints;
        pts[0] = 0;
        pts[1] = 0;
        limitPath.reset();
        if (limitLines.size() > 0) {
            com.bumptech.glide.c_2.a(limitLines.get(0));
            throw null;
        }
    }

    /**
     * Passing null returns j() to a single line drawn with paint f.
     */
    public void setColors(int[] gridColors) {
        this.gridColors = gridColors;
    }
}
