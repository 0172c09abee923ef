// Stand-in for MPAndroidChart (not served here): a highlighted value, under the short names the
// app calls (h() its x, d() its data set's index).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x, y;
    private final int dataSetIndex;
    private float drawX, drawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float h() { return x; }
    public float getY() { return y; }
    public int d() { return dataSetIndex; }

    public void setDraw(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public float getDrawX() { return drawX; }
    public float getDrawY() { return drawY; }
}
