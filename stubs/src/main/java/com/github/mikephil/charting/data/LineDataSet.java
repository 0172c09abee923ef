// Stand-in for MPAndroidChart (not served here): a line's entries and style, under the short
// names the app calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    Mode mode = Mode.LINEAR;
    float lineWidth = Utils.e(2.5f);
    float cubicIntensity = 0.2f;
    boolean drawCircles = true;
    boolean drawFilled;
    int fillColor = 0xFF8CEAFF;
    Drawable fillDrawable;
    boolean drawVerticalHighlight = true, drawHorizontalHighlight = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public Mode getMode() { return mode; }
    public float getLineWidth() { return lineWidth; }
    public float getCubicIntensity() { return cubicIntensity; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public int getFillColor() { return fillColor; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }

    /** Draws the filled area under the line or not. */
    public void A0(boolean filled) { drawFilled = filled; }
    /** Fill colour. */
    public void B0(int color) { fillColor = color; fillDrawable = null; }
    /** Fill drawable. */
    public void C0(Drawable drawable) { fillDrawable = drawable; }
    /** Line width in dp. */
    public void D0(float width) { lineWidth = Utils.e(Math.max(0.2f, Math.min(width, 10f))); }
    /** Curve intensity of the cubic mode. */
    public void E0(float intensity) { cubicIntensity = Math.max(0.05f, Math.min(intensity, 1f)); }
    /** Draws a circle on each entry or not. */
    public void F0(boolean enabled) { drawCircles = enabled; }
    /** The line's mode. */
    public void G0(Mode mode) { this.mode = mode; }
    /** Both highlight indicator lines on or off. */
    public void x0(boolean enabled) { drawVerticalHighlight = enabled; drawHorizontalHighlight = enabled; }
}
