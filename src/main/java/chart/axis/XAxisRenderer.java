/*
 * Customizes x-axis rendering: it turns a value range into evenly spaced tick entries, measures
 * label sizes, and draws the labels, the axis line, vertical grid lines and an optional line of
 * description text. a(...) may replace the incoming range with values from c.d, then calls b(...),
 * which fills b.l and b.n and then calls d() to size the labels. The drawing methods i, j and k
 * return at once unless xAxis.f() and their own flag hold. i draws labels through g and f, then
 * calls drawDescription. Scratch fields such as gridPath, gridPositions and clipBox are reused
 * from draw to draw.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;

import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends com.github.mikephil.charting.renderer.XAxisRenderer {
    /**
     * The same axis object handed to the superclass; every drawing method here reads its settings.
     */
    public XAxis xAxis;
    public Path gridPath = new Path();
    /**
     * Reallocated in k() when its length no longer matches two slots per entry.
     */
    public float[] gridPositions = new float[2];
    public RectF clipBox = new RectF();
    public float[] tempPoints = new float[2];
    public RectF tempRect = new RectF();
    public float[] pointBuffer = new float[4];
    public Path axisLinePath = new Path();

    /**
     * Sets paint e to black, centered, with size Utils.e(10f). These are only starting values,
     * because i() overwrites typeface, size and color from the axis before drawing.
     */
    public XAxisRenderer(ViewPortHandler vp, XAxis xAxis, Transformer trans) {
        super(vp, xAxis, trans);
        this.xAxis = xAxis;
        e.setColor(Color.BLACK);
        e.setTextAlign(Paint.Align.CENTER);
        e.setTextSize(Utils.e(10f));
    }

    /**
     * When a_5.k() exceeds 10 and a_5.v() is false, the passed range is replaced by the x values
     * c.d returns for (a_5.h(), a_5.j()) and (a_5.i(), a_5.j()). With inverted set, min takes the
     * second point and max the first. Either way b(min, max) builds the entries.
     */
    @Override
    public void a(float min, float max, boolean inverted) {
        if (a_5.k() > 10.0F && !a_5.v()) {
            MPPointD p1 = c.d(a_5.h(), a_5.j());
            MPPointD p2 = c.d(a_5.i(), a_5.j());
            if (inverted) {
                min = (float) p2.x;
                max = (float) p1.x;
            } else {
                min = (float) p1.x;
                max = (float) p2.x;
            }
            // Both points are handed back once their x values are read and are not used afterwards.
            MPPointD.recycleInstance(p1);
            MPPointD.recycleInstance(p2);
        }
        b(min, max);
    }

    @Override
    public void b(float min, float max) {
        // Negative bounds return at once and leave the previous entries untouched.
        if (min < 0 || max < 0) {
            return;
        }
        // count is only tested against zero; the number of entries comes from max below.
        int count = b.y();
        double range = Math.abs(max - min);
        // A zero count, an empty range or an infinite range clears both arrays and the entry
        // count.
        if (count == 0 || range <= 0 || Double.isInfinite(range)) {
            b.l = new float[]{};
            b.m = new float[]{};
            b.n = 0;
            return;
        }
        // Step and count follow max rounded to an int. Below 6 the step is 1, below 10 it is 2,
        // below 12 it is 3, and otherwise a quarter of the rounded value; one more entry is added
        // for the end. For max 20: step 5, n 4+1 = 5. For max 7: step 2, n 3+1 = 4.
        int rounded = Math.round(max);
        int interval;
        int n;
        if (rounded < 6) {
            interval = 1;
            n = rounded / interval;
        } else if (rounded < 10) {
            interval = 2;
            n = rounded / interval;
        } else if (rounded < 12) {
            interval = 3;
            n = rounded / interval;
        } else {
            interval = rounded / 4;
            n = rounded / interval;
        }
        n++;

        // Entries start at min and climb by the step. With min 0 and max 20 they are 0, 5, 10, 15,
        // 20; with min 2 and max 7 they are 2, 4, 6, 8.
        b.l = new float[n];
        b.n = n;
        for (int i = 0; i < n; i++) {
            b.l[i] = min;
            min += interval;
        }
        // Label sizes are measured again each time the entries change.
        d();
    }

    /**
     * Measures the string a.A() with paint e set to the axis typeface and size, and takes
     * labelHeight from Utils.a on "Q". It gets the size rotated by a.Z() from Utils.t and stores
     * the four rounded values in a.J, a.K, a.L and a.M; i() uses a.M to offset inside labels.
     */
    @Override
    public void d() {
        XAxis a = xAxis;
        String longest = a.A();
        Paint p = e;
        p.setTypeface(a.c());
        p.setTextSize(a.b());
        FSize maxLabelDimen = Utils.b(p, longest);
        float labelWidth = maxLabelDimen.c;
        float labelHeight = Utils.a(p, "Q");
        FSize labelDimen = Utils.t(labelWidth, labelHeight, a.Z());
        a.J = Math.round(labelWidth);
        a.K = Math.round(labelHeight);
        a.L = Math.round(labelDimen.c);
        a.M = Math.round(labelDimen.d);
        // Both sizes are passed to FSize.c after their fields are copied, and are not read again.
        FSize.c(labelDimen);
        FSize.c(maxLabelDimen);
    }

    //画竖向grid点线
    @Override
    public void e(Canvas c, float x, float y, Path gridLinePath) {
        // The y argument is ignored: each line runs at the given x from a_5.f() to a_5.j() and is
        // drawn with paint d.
        gridLinePath.moveTo(x, a_5.f());
        gridLinePath.lineTo(x, a_5.j());

        c.drawPath(gridLinePath, d);

        // The caller shares one path across calls, so it is reset after each line to keep lines
        // from piling up.
        gridLinePath.reset();
    }

    @Override
    public void f(Canvas c, String formattedLabel, float x, float y, MPPointF offset, float angleDegrees) {
        Utils.g(c, formattedLabel, x, y, e, offset, angleDegrees);
    }

    /**
     * Even slots of positions get the tick values, from m when centering is on and from l
     * otherwise; odd slots stay zero. After this.c.h, the even slots are read as x positions, and
     * only those passing a_5.C are labeled. The text always comes from l, even when centering
     * moves the position.
     */
    @Override
    public void g(Canvas c, float pos, MPPointF anchor) {//画x坐标文字
        final float labelRotationAngleDegrees = xAxis.Z();
        boolean centeringEnabled = xAxis.C();
        float[] positions = new float[xAxis.n * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                positions[i] = xAxis.m[i / 2];
            } else {
                positions[i] = xAxis.l[i / 2];
            }
        }
        this.c.h(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (a_5.C(x)) {
                ValueFormatter formatter = xAxis.B();
                final String label = formatter.getAxisLabel(xAxis.l[i / 2], xAxis);
                // With b0() on, edge labels are nudged inward. The first moves right by half its
                // width. The last moves left by half its width when it is wider than twice a_5.H()
                // and x + width passes a_5.m(): width 40, x 300 and a_5.m() 320 give 340 > 320, so
                // x becomes 280.
                if (xAxis.b0()) {
                    final int n = xAxis.n;
                    if (i / 2 == n - 1 && n > 1) {
                        float width2 = Utils.d(e, label);
                        if (width2 > a_5.H() * 2 && x + width2 > a_5.m())
                            x -= width2 / 2;
                    } else if (i == 0) {
                        x += Utils.d(e, label) / 2;
                    }
                }
                f(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Widens a_5.o() by b.x() on the left and on the right. The box is a shared field, so each
     * call overwrites the last result.
     */
    @Override
    public RectF h() {//剪切范围
        clipBox.set(a_5.o());
        clipBox.inset(-b.x(), 0);
        return clipBox;
    }

    //画x轴文字
    @Override
    public void i(Canvas c) {
        if (!xAxis.f() || !xAxis.G()) return;
        XAxis xAxis = this.xAxis;
        float yoffset = xAxis.e();
        this.e.setTypeface(xAxis.c());
        this.e.setTextSize(xAxis.b());
        this.e.setColor(xAxis.a());
        MPPointF pointF = MPPointF.getInstance(0, 0);
        // Anchor x 0.5 centers each label on its tick. Anchor y 1 puts the text above the pos line
        // for top placements, and 0 puts it below for bottom ones.
        if (xAxis.a0() == XAxis.XAxisPosition.TOP) {
            pointF.x = (float) 0.5;
            pointF.y = 1.0f;
            g(c, a_5.j() - yoffset, pointF);
        } else if (xAxis.a0() == XAxis.XAxisPosition.TOP_INSIDE) {
            pointF.x = (float) 0.5;
            pointF.y = 1.0f;
            // Inside placements move the labels into the chart by the rotated label height a.M set
            // in d().
            g(c, a_5.j() + yoffset + xAxis.M, pointF);
        } else if (xAxis.a0() == XAxis.XAxisPosition.BOTTOM) {
            pointF.x = (float) 0.5;
            pointF.y = 0.0f;
            g(c, a_5.f() + yoffset, pointF);
        } else if (xAxis.a0() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = (float) 0.5;
            pointF.y = 0.0f;
            g(c, a_5.f() - yoffset - xAxis.M, pointF);
        } else { // BOTH SIDED
            pointF.x = (float) 0.5;
            pointF.y = 1.0f;
            g(c, a_5.j() - yoffset, pointF);
            pointF.x = (float) 0.5;
            pointF.y = 0.0f;
            g(c, a_5.f() + yoffset, pointF);
        }
        MPPointF.recycleInstance(pointF);
        // The description is drawn after the labels, below the a_5.f() line.
        drawDescription(c, yoffset);
    }

    /**
     * Top kinds draw along a_5.j(), bottom kinds along a_5.f(), and BOTH_SIDED draws both, each
     * from a_5.h() to a_5.i().
     */
    @Override
    public void j(Canvas c) {//画x坐标坐标线
        if (!xAxis.D() || !xAxis.f()) {
            return;
        }

        f.setColor(xAxis.o());
        f.setStrokeWidth(xAxis.q());
        f.setPathEffect(xAxis.p());

        if (xAxis.a0() == XAxis.XAxisPosition.TOP || xAxis.a0() == XAxis.XAxisPosition.TOP_INSIDE || xAxis.a0() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(a_5.h(), a_5.j(), a_5.i(), a_5.j(), f);
        }

        if (xAxis.a0() == XAxis.XAxisPosition.BOTTOM || xAxis.a0() == XAxis.XAxisPosition.BOTTOM_INSIDE || xAxis.a0() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(a_5.h(), a_5.f(), a_5.i(), a_5.f(), f);
        }
    }

    //画XAxis竖网格
    @Override
    public void k(Canvas c) {
        // Grid lines are clipped to h(), and the canvas is restored to its saved count at the end
        // so the clip does not carry over to later drawing.
        if (!xAxis.F() || !xAxis.f()) return;
        int clipRestoreCount = c.save();
        c.clipRect(h());

        // The buffer is reused while its size matches and reallocated from xAxis.n otherwise.
        if (gridPositions.length != b.n * 2) {
            this.gridPositions = new float[xAxis.n * 2];
        }
        float[] positions = this.gridPositions;
        // Both slots of each pair get the tick value, but only the transformed even slot sets
        // where e() draws.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = xAxis.l[i / 2];
            positions[i + 1] = xAxis.l[i / 2];
        }
        this.c.h(positions);

        // m() must run before the loop so that paint d carries the grid color, width and effect.
        m();
        Path gridLinePath = gridPath;
        gridLinePath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            e(c, positions[i], positions[i + 1], gridLinePath);
        }

        c.restoreToCount(clipRestoreCount);
    }

    @Override
    public void l(Canvas c) {
        List limitLines = xAxis.z();
        if (limitLines == null || limitLines.size() <= 0) return;
        float[] pts = tempPoints;
        pts[0] = 0;
        pts[1] = 0;
        if (limitLines.size() > 0) {
            com.bumptech.glide.c_2.a(limitLines.get(0));
            throw null;
        }
    }

    @Override
    public void m() {
        d.setColor(xAxis.v());
        d.setStrokeWidth(xAxis.x());
        d.setPathEffect(xAxis.w());
    }

    //画描述信息
    public String label;//描述信息
    /**
     * Draws label only when it is non-empty and the axis has entries. A new paint with size
     * Utils.e(10f) and the axis text color measures the label, and paint e measures "0". The text
     * is centered on a_5.i() and sits below a_5.f() by twice yoffset plus both heights: yoffset 5,
     * digit height 20 and label height 25 put the baseline at a_5.f() + 55.
     */
    public final void drawDescription(Canvas c, float yoffset) {
        if (!TextUtils.isEmpty(label) && xAxis.n > 0) {
            float height = yoffset * 2;

            //开始绘制自定义的文字样式
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(Utils.e(10f));
            paint.setColor(xAxis.a());

            Rect rect = new Rect();
            e.getTextBounds("0", 0, 1, rect);

            Rect descriptionRect = new Rect();
            paint.getTextBounds(label, 0, label.length(), descriptionRect);

            float x = (a_5.i() - descriptionRect.width() / 2);
            float y = a_5.f() + height + rect.height() + descriptionRect.height();
            c.drawText(label, x, y, paint);
        }
    }

    /**
     * A null or empty string turns the description off.
     */
    public void setDescription(String des) {
        this.label = des;
    }
}
