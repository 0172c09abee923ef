// Stand-in for MaterialCalendarView (not served here): a month grid built in code, with weekday
// labels, a selectable day, a maximum date and first weekday, month paging, and decorators that
// restyle the days they pick.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SHOW_OTHER_MONTHS = 1;

    private final List<g_2> decorators = new ArrayList<>();
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private CalendarDay selected;
    private LocalDate maxDate;
    private LocalDate minDate;
    /**
     * This is fixed to Sunday here, where MaterialCalendarView defaults to the first weekday of
     * the device locale.
     */
    private DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
    private String[] weekDayLabels;
    private int dateTextAppearance;
    private int weekDayTextAppearance;
    private Rect dayViewPadding = new Rect();
    private int otherMonthsTextColor = Color.GRAY;
    private int showOtherDates;
    private boolean topbarVisible = true;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rebuild();
    }

    public void setDateTextAppearance(int resId) { dateTextAppearance = resId; rebuild(); }
    public void setWeekDayTextAppearance(int resId) { weekDayTextAppearance = resId; rebuild(); }
    public void setDayViewPadding(Rect padding) { dayViewPadding = padding; rebuild(); }
    public void setOtherMonthsTextColor(int color) { otherMonthsTextColor = color; rebuild(); }
    public void setShowOtherDates(int flags) { showOtherDates = flags; rebuild(); }
    public void setTopbarVisible(boolean visible) { topbarVisible = visible; rebuild(); }

    /** Labels from Monday to Sunday. */
    public void setWeekDayLabels(CharSequence[] labels) {
        weekDayLabels = new String[labels.length];
        for (int i = 0; i < labels.length; i++) weekDayLabels[i] = String.valueOf(labels[i]);
        rebuild();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) { dateListener = listener; }
    public void setOnMonthChangedListener(OnMonthChangedListener listener) { monthListener = listener; }

    public void addDecorators(g_2... list) {
        decorators.addAll(Arrays.asList(list));
        rebuild();
    }

    public void invalidateDecorators() {
        rebuild();
    }

    public void setSelectedDate(LocalDate date) {
        selected = CalendarDay.from(date);
        rebuild();
    }

    public void setCurrentDate(CalendarDay day) {
        showMonth(day.getDate().withDayOfMonth(1));
    }

    /**
     * Months change only through these calls and setCurrentDate, and each rebuilds the grid at
     * once; unlike MaterialCalendarView there is no ViewPager, so there is no swiping between
     * months and no page animation.
     */
    public void goToPrevious() {
        LocalDate previous = month.minusMonths(1);
        if (minDate == null || !previous.plusMonths(1).minusDays(1).isBefore(minDate)) showMonth(previous);
    }

    public void goToNext() {
        LocalDate next = month.plusMonths(1);
        if (maxDate == null || !next.isAfter(maxDate)) showMonth(next);
    }

    private void showMonth(LocalDate first) {
        if (first.equals(month)) return;
        month = first;
        rebuild();
        if (monthListener != null) monthListener.onMonthChanged(this, CalendarDay.from(month));
    }

    public State state() {
        return new State();
    }

    public final class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public final class StateBuilder {
        private LocalDate max = maxDate, min = minDate;
        private DayOfWeek first = firstDayOfWeek;

        public StateBuilder setMaximumDate(LocalDate date) { max = date; return this; }
        public StateBuilder setMinimumDate(LocalDate date) { min = date; return this; }
        public StateBuilder setFirstDayOfWeek(DayOfWeek day) { first = day; return this; }

        public void commit() {
            maxDate = max;
            minDate = min;
            firstDayOfWeek = first;
            rebuild();
        }
    }

    private boolean enabled(LocalDate date) {
        return (maxDate == null || !date.isAfter(maxDate)) && (minDate == null || !date.isBefore(minDate));
    }

    private void rebuild() {
        removeAllViews();
        Context context = getContext();
        if (topbarVisible) {
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            // The title shows the year and month number joined by a dash, with no arrow buttons,
            // where the library shows the localized month name and year between previous and next
            // arrows.
            title.setText(month.getYear() + "-" + month.getMonthValue());
            addView(title);
        }
        LinearLayout header = row();
        for (int i = 0; i < 7; i++) {
            DayOfWeek dow = firstDayOfWeek.plus(i);
            TextView label = cell(context);
            if (weekDayTextAppearance != 0) label.setTextAppearance(weekDayTextAppearance);
            int index = dow.getValue() - 1;
            // Without labels, each day falls back to the first letter of its English enum name (M,
            // T, W), where the library shows the locale's short weekday names.
            label.setText(weekDayLabels != null && index < weekDayLabels.length ? weekDayLabels[index] : dow.name().substring(0, 1));
            header.addView(label, weight());
        }
        addView(header);
        int offset = (month.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        LocalDate start = month.minusDays(offset);
        for (int week = 0; week < 6; week++) {
            LinearLayout line = row();
            for (int d = 0; d < 7; d++) {
                LocalDate date = start.plusDays(week * 7L + d);
                line.addView(dayView(context, date), weight());
            }
            addView(line);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    private static TextView cell(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private DayView dayView(Context context, LocalDate date) {
        DayView view = new DayView(context);
        CalendarDay day = CalendarDay.from(date);
        boolean inMonth = date.getMonthValue() == month.getMonthValue();
        if (!inMonth && (showOtherDates & SHOW_OTHER_MONTHS) == 0) return view;
        if (dateTextAppearance != 0) view.setTextAppearance(dateTextAppearance);
        view.setPadding(dayViewPadding.left, dayViewPadding.top, dayViewPadding.right, dayViewPadding.bottom);
        h_2 facade = new h_2();
        for (g_2 decorator : decorators) {
            if (!decorator.c(day)) continue;
            h_2 one = new h_2();
            decorator.a(one);
            if (one.perDay) decorator.b(one, day);
            facade.apply(one);
        }
        SpannableString text = new SpannableString(facade.text != null ? facade.text : String.valueOf(date.getDayOfMonth()));
        for (Object span : facade.spans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (facade.text != null) {
            for (Object span : facade.textSpans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.drawer = facade.drawer;
        // A text offset moves the text down (up when negative), not the cell.
        view.setPadding(dayViewPadding.left, Math.max(0, dayViewPadding.top + facade.textOffset),
                dayViewPadding.right, Math.max(0, dayViewPadding.bottom - facade.textOffset));
        boolean enabled = inMonth && enabled(date);
        if (!enabled) view.setTextColor(otherMonthsTextColor);
        view.setEnabled(enabled);
        if (day.equals(selected)) {
            // The default selection is a flat translucent grey fill, where the library draws a
            // circle in the selection colour.
            Drawable selection = facade.selection != null ? facade.selection : new ColorDrawable(0x22000000);
            view.setBackground(selection);
        }
        view.setOnClickListener(v -> {
            if (!enabled) return;
            selected = day;
            rebuild();
            if (dateListener != null) dateListener.onDateSelected(this, day, true);
        });
        return view;
    }

    static final class DayView extends TextView {
        h_2.Drawer drawer;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (drawer != null) drawer.draw(canvas, getWidth(), getHeight());
            super.onDraw(canvas);
        }
    }
}
