package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * The mark under a calendar day (today): a small dot in the given colour (0 draws none), and when
 * underline is set (the selected day has a stored count) a short line under the dot as well.
 */
public class CircleLineBackgroundSpan implements LineBackgroundSpan {
    private final int color;
    private final boolean underline;

    public CircleLineBackgroundSpan(int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        if (color == 0) return;
        int oldColor = paint.getColor();
        paint.setColor(color);
        float centerX = (left + right) / 2f;
        float radius = 4f;
        canvas.drawCircle(centerX, bottom + radius * 2, radius, paint);
        if (underline) {
            canvas.drawRect(centerX - radius * 3, bottom + radius * 4, centerX + radius * 3, bottom + radius * 4 + 2, paint);
        }
        paint.setColor(oldColor);
    }
}
