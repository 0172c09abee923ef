/*
 * Matches only the day last passed to setSelectedDay and passes a fully transparent ColorDrawable
 * through a; b adds nothing. The stored day is replaced, not accumulated, so only one day matches
 * at a time.
 */
package app.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.g_2;
import com.prolificinteractive.materialcalendarview.h_2;

/**
 * 选中日期使用透明背景
 */
public class SelectedDayDecorator implements g_2 {
    public Drawable background;
    public CalendarDay day;

    public SelectedDayDecorator() {
        background = new ColorDrawable(Color.parseColor("#00000000"));
        // Starts from CalendarDay.today(). setSelectedDay replaces it.
        day = CalendarDay.today();
    }

    @Override
    public void a(h_2 facade) {
        facade.t(background);
    }

    @Override
    public void b(h_2 facade, CalendarDay day) {

    }

    @Override
    public boolean c(CalendarDay day) {
        // A null on either side never matches: the argument is null-checked, and equals(null) is
        // false.
        return day != null && day.equals(this.day);
    }

    public void setSelectedDay(CalendarDay day) {
        this.day = day;
    }
}
