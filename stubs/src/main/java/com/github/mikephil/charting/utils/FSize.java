// Stand-in for MPAndroidChart (not served here): a size, under the short names the app's axis
// renderer reads (c the width, d the height).
package com.github.mikephil.charting.utils;

public class FSize {
    public float c;
    public float d;

    public FSize(float width, float height) {
        c = width;
        d = height;
    }

    /** Sizes are not pooled here; kept for the callers that hand theirs back. */
    public static void c(FSize size) {}
}
