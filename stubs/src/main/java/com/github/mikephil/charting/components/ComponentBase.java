// Stand-in for MPAndroidChart (not served here): text style, offsets and on/off of a chart part,
// under the short names the app calls (a-f getters, g-l setters).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = Utils.e(5f);
    protected float yOffset = Utils.e(5f);
    protected Typeface typeface;
    protected float textSize = Utils.e(10f);
    protected int textColor = Color.BLACK;

    public int a() { return textColor; }
    public float b() { return textSize; }
    public Typeface c() { return typeface; }
    public float d() { return xOffset; }
    public float e() { return yOffset; }
    public boolean f() { return enabled; }
    public void g(boolean enabled) { this.enabled = enabled; }
    public void h(int color) { textColor = color; }
    /** Text size in dp. */
    public void i(float size) { textSize = Utils.e(Math.max(6f, Math.min(size, 24f))); }
    public void j(Typeface typeface) { this.typeface = typeface; }
    public void k(float dp) { xOffset = Utils.e(dp); }
    public void l(float dp) { yOffset = Utils.e(dp); }
}
