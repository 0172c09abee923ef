/*
 * Builds a CircleLineBackgroundSpan for a calendar day from shared state: dotColor (or 0 when
 * dotHidden), selectedDay and the dayCounts map. The setters update that state, and c returns true
 * only for today's date.
 */
package app.calendar;

import app.span.CircleLineBackgroundSpan;
import app.theme.ThemeManager;
import calendar.CalendarDayUtils;

import com.galvilio.norleRix.utils.statistic.StatisticManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.g_2;
import com.prolificinteractive.materialcalendarview.h_2;

import java.util.HashMap;

/**
 * 给当日添加刻度
 */
public class DotDecorator implements g_2 {
    public int dotColor = ThemeManager.getThemeColor();
    /**
     * Keyed by StatisticManager.dayKeyOf; only whether a key is present is read here, and the
     * values are ignored.
     */
    public HashMap dayCounts = new HashMap();
    public CalendarDay selectedDay = CalendarDay.today();
    public boolean dotHidden = false;

    @Override
    public void a(h_2 facade) {
        facade.q(true);
    }

    @Override
    public void b(h_2 facade, CalendarDay day) {
        facade.e();
        // The color is 0 when hidden. The flag is true only when CalendarDayUtils says this day is
        // selectedDay and dayCounts has its key, e.g. today selected with a count gives true.
        facade.a(new CircleLineBackgroundSpan(dotHidden ? 0 : dotColor, CalendarDayUtils.isSameDay(selectedDay, day) && dayCounts.containsKey(StatisticManager.dayKeyOf(day))));
    }

    @Override
    public boolean c(CalendarDay day) {
        return day.equals(CalendarDay.today());
    }

    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     *  传入统计数据
     * @param hashMap
     */
    public void setDayCounts(HashMap hashMap) {
        if (hashMap == null) {
            return;
        }
        dayCounts.clear();
        dayCounts.putAll(hashMap);
    }

    public void setDotHidden(boolean dotHidden) {
        this.dotHidden = dotHidden;
    }
    public void setDotColor(int color) {
        this.dotColor = color;
    }
}
