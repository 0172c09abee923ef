/*
 * Converts a chart data set into bar rectangles, stored as left, top, right and bottom floats in
 * the inherited buffer. The animation phases shape the result: phaseX limits how many entries are
 * read and phaseY scales bar heights. An unstacked entry yields one rectangle from zero to its
 * value, and a stacked entry yields one rectangle per stack value. After each feed the write index
 * is rewound to 0, leaving the rectangles in buffer.
 */
package chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import dataset.ChartDataSet;

public class BarBuffer extends ChartBuffer {

    public int dataSetIndex = 0;
    public int dataSetCount;
    public boolean stacked;
    /**
     * When true, the top and bottom edges swap roles so bars extend the opposite way.
     */
    public boolean inverted = false;
    public float barWidth = 1f;

    public BarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    /**
     * There is no bounds check: the buffer size must allow four floats per rectangle written in
     * one feed, or the store throws ArrayIndexOutOfBoundsException.
     */
    public void addBarRect(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(ChartDataSet data) {

        // Entries are read while i < count * phaseX. For example, 10 entries at phaseX 0.55 give
        // 5.5, so indices 0 to 5 are used.
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = this.barWidth / 2f;

        for (int i = 0; i < size; i++) {

            BarEntry e = (BarEntry) data.getEntryForIndex(i);

            if (e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            if (!stacked || vals == null) {

                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBarRect(left, top, right, bottom);

            } else {

                float posY = 0f;
                // Positive segments climb from zero, and negative ones start at minus the negative
                // sum and climb toward zero. For vals {2, -1, 3} the rectangles are 0..2, -1..0
                // and 2..5.
                float negY = -e.getNegativeSum();

                float yStart = 0f;

                // fill the stack
                for (float value : vals) {

                    // A zero value becomes a zero-height rectangle at 0 while either running edge
                    // is still 0; otherwise it takes the next branch and sits at posY.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                        y = value;
                        yStart = y;
                    } else if (value >= 0.0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    bottom *= phaseY;

                    addBarRect(left, top, right, bottom);
                }
            }
        }

        reset();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDataSetIndex(int index) {
        dataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
