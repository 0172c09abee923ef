/*
 * Horizontal variant of BarBuffer.feed. It computes the same value ranges and phase scaling, but
 * writes each rectangle with the axes swapped: the value extent spans left to right and the x
 * position spans top to bottom. The stacked path has no special zero case, so a zero value takes
 * the non-negative branch and yields an empty rectangle at the current positive edge. As in the
 * base class, the index is rewound after filling.
 */
package chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import dataset.ChartDataSet;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size, dataSetCount, stacked);
    }

    @Override
    public void feed(ChartDataSet data) {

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

                // Stored as (bottom, right, top, left). For example, x=3, barWidth 1 and y=5 give
                // (0, 3.5, 5, 2.5), a horizontal span of 0..5 and a vertical span of 2.5..3.5.
                addBarRect(bottom, right, top, left);

            } else {

                float posY = 0f;
                float negY = -e.getNegativeSum();

                float yStart = 0f;

                // fill the stack
                for (float value : vals) {

                    // Positive values stack up from 0, and negative ones up from minus the
                    // negative sum. With vals {-1, -2} the segments are -3..-2 and then -2..0, so
                    // the first negative value lies farthest from zero.
                    if (value >= 0.0f) {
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

                    addBarRect(bottom, right, top, left);
                }
            }
        }

        reset();
    }

}
