// Stand-in for Y_DividerItemDecoration (not served here): the four side lines of one row.
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {
    /** One side: drawn or not, its colour, width and the paddings at its two ends, in dp. */
    public static class SideLine {
        public final boolean isHave;
        public final int color;
        public final float widthDp;
        public final float startPaddingDp;
        public final float endPaddingDp;

        public SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }

    public final SideLine left, top, right, bottom;

    public Y_Divider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
