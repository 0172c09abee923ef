// Stand-in for Android-PickerView's wheel (not served here): a vertical list of items drawn in
// code with the current one in the centre band; dragging moves it item by item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private int current;
    private boolean cyclic;
    private boolean alphaGradient;
    private int itemsVisible = 5;
    private float lineSpacingMultiplier = 2f;
    private float textSizePx;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float downY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        super(context);
        textSizePx = 20 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        if (current >= items.size()) current = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            current = 0;
        } else {
            // The index is clamped into the items here, so an index past the end lands on the last
            // item; the library's wheel takes the index as given.
            current = Math.max(0, Math.min(index, items.size() - 1));
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public void setAlphaGradient(boolean alphaGradient) { this.alphaGradient = alphaGradient; }
    public void setItemsVisibleCount(int count) { itemsVisible = count % 2 == 0 ? count + 1 : count; requestLayout(); }
    public void setLineSpacingMultiplier(float m) { lineSpacingMultiplier = m; requestLayout(); }
    public void setTextSize(float sp) { textSizePx = sp * getResources().getDisplayMetrics().scaledDensity; requestLayout(); }
    public void setTextColorCenter(int c) { textColorCenter = c; invalidate(); }
    public void setTextColorOut(int c) { textColorOut = c; invalidate(); }
    public void setDividerColor(int c) { dividerColor = c; invalidate(); }
    public void setTypeface(Typeface t) { paint.setTypeface(t); invalidate(); }

    private float itemHeight() {
        return textSizePx * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * itemsVisible), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerTop = (getHeight() - h) / 2;
        paint.setTextSize(textSizePx);
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, paint);
        int half = itemsVisible / 2;
        for (int k = -half; k <= half; k++) {
            int index = current + k;
            if (cyclic && !items.isEmpty()) index = ((index % items.size()) + items.size()) % items.size();
            if (index < 0 || index >= items.size()) continue;
            paint.setColor(k == 0 ? textColorCenter : textColorOut);
            if (alphaGradient && k != 0) paint.setAlpha(255 * (half + 1 - Math.abs(k)) / (half + 1));
            float baseline = centerTop + k * h + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((downY - event.getY()) / itemHeight());
                if (steps != 0 && !items.isEmpty()) {
                    int next = current + steps;
                    current = cyclic ? ((next % items.size()) + items.size()) % items.size()
                            : Math.max(0, Math.min(next, items.size() - 1));
                    downY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Each lift of the finger reports the current item, even after no movement, and
                // dragging moves by whole items with no fling; the library's wheel scrolls on with
                // inertia and reports only once it comes to rest.
                if (listener != null) listener.onItemSelected(current);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
