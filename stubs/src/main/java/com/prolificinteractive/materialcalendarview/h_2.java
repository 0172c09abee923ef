// Stand-in for MaterialCalendarView's day facade (not served here), under the short names the
// app's decorators call: what a decorator sets on a day cell.
package com.prolificinteractive.materialcalendarview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    /** Draws under the day's text, in the cell's size. */
    public interface Drawer {
        void draw(Canvas canvas, int width, int height);
    }

    boolean perDay;
    Drawable selection;
    final List<Object> spans = new ArrayList<>();
    final List<Object> textSpans = new ArrayList<>();
    String text;
    int textOffset;
    Drawer drawer;

    /** Turns per-day decoration (g_2.b) on or off. */
    public void q(boolean perDay) { this.perDay = perDay; }

    /** The background of the day while it is selected. */
    public void t(Drawable selection) { this.selection = selection; }

    /** Adds a span over the day's number. */
    public void a(Object span) { spans.add(span); }

    /** Clears the spans over the day's number. */
    public void e() { spans.clear(); }

    /** Clears the replacement text, its spans, offset and drawer. */
    public void f() {
        text = null;
        textSpans.clear();
        textOffset = 0;
        drawer = null;
    }

    /** Shows this text instead of the day's number. */
    public void u(String text) { this.text = text; }

    /** Moves the text down by this many pixels (up when negative). */
    public void r(int offset) { this.textOffset = offset; }

    /** Adds a span over the replacement text. */
    public void b(Object span) { textSpans.add(span); }

    /** Draws under the text. */
    public void s(Drawer drawer) { this.drawer = drawer; }

    void apply(h_2 other) {
        perDay |= other.perDay;
        if (other.selection != null) selection = other.selection;
        spans.addAll(other.spans);
        if (other.text != null) text = other.text;
        textSpans.addAll(other.textSpans);
        if (other.textOffset != 0) textOffset = other.textOffset;
        if (other.drawer != null) drawer = other.drawer;
    }
}
