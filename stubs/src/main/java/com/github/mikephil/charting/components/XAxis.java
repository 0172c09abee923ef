// Stand-in for MPAndroidChart (not served here): the x axis, its position and label sizes,
// under the short names the app's chart code calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /** Label width and height, and the same turned by the label angle. */
    public int J = 1, K = 1, L = 1, M = 1;
    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;
    private boolean avoidFirstLastClipping;

    public XAxis() {
        yOffset = com.github.mikephil.charting.utils.Utils.e(4f);
    }

    public float Z() { return labelRotationAngle; }
    public XAxisPosition a0() { return position; }
    public boolean b0() { return avoidFirstLastClipping; }
    public void c0(boolean enabled) { avoidFirstLastClipping = enabled; }
    public void d0(XAxisPosition position) { this.position = position; }
}
