// Stand-in for MPAndroidChart (not served here): text measuring and dp conversion, under the
// short names the app's chart code calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class Utils {
    /** dp to pixels. */
    public static float e(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The platform's SDK level. */
    public static int s() {
        return Build.VERSION.SDK_INT;
    }

    /** Text width. */
    public static int d(Paint paint, String text) {
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Text height from its bounds. */
    public static int a(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /** Text width and height. */
    public static FSize b(Paint paint, String text) {
        String t = text == null ? "" : text;
        Rect r = new Rect();
        paint.getTextBounds(t, 0, t.length(), r);
        return new FSize(r.width(), r.height());
    }

    /** The size of a width x height box turned by degrees. */
    public static FSize t(float width, float height, float degrees) {
        double rad = Math.toRadians(degrees);
        float w = (float) (Math.abs(width * Math.cos(rad)) + Math.abs(height * Math.sin(rad)));
        float h = (float) (Math.abs(width * Math.sin(rad)) + Math.abs(height * Math.cos(rad)));
        return new FSize(w, h);
    }

    /** Draws text at (x, y), anchored by the fractions of its size in anchor, turned by degrees. */
    public static void g(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float degrees) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        float drawX = -r.width() * anchor.x - r.left;
        float drawY = r.height() * (1 - anchor.y) - r.bottom;
        c.save();
        c.translate(x, y);
        if (degrees != 0) c.rotate(degrees);
        c.drawText(text, drawX, drawY, paint);
        c.restore();
        paint.setTextAlign(align);
    }
}
