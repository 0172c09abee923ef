/*
 * Decorates only the selected day, and only when dayCounts has an entry for it. The cell text
 * becomes the step count, styled with a smaller size, the theme color and the bold typeface, and a
 * RingProgressDrawer draws count / maxCount as a ring. setCounts, setSelectedDay, setDotHidden and
 * setColors change the shared state that the next decoration reads.
 */
package app.calendar;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import android.text.style.TypefaceSpan;
import app.theme.ThemeManager;
import app.typeface.FontHolder;
import calendar.CalendarDayUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.utils.statistic.StatisticManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.g_2;
import com.prolificinteractive.materialcalendarview.h_2;

import java.util.HashMap;

/**
 *  计步统计日历
 */
public class StepCountDecorator implements g_2 {
    /**
     * Values must be Integer, because b unboxes them with a cast; any other type fails with
     * ClassCastException.
     */
    public HashMap dayCounts = new HashMap<>();
    public Typeface typeface;
    public float maxCount = 1000f;
    public int textColor;
    public RingProgressDrawer ringDrawer;
    public CalendarDay selectedDay = CalendarDay.today();
    public boolean dotHidden = false;

    public StepCountDecorator() {
        typeface = FontHolder.Companion.getDinExpBold();
        textColor = ThemeManager.getThemeColor();
        ringDrawer = new RingProgressDrawer(textColor, ThemeManager.getThemeSecondColor());
    }

    @Override
    public void a(h_2 facade) {
        facade.q(true);
    }

    @Override
    public void b(h_2 facade, CalendarDay day) {
        String key = StatisticManager.dayKeyOf(day);
        if (CalendarDayUtils.isSameDay(selectedDay, day) && dayCounts.containsKey(key)) {
            boolean isToday = day.equals(CalendarDay.today());
            int count = (Integer) dayCounts.get(key);
            // For example, 7500 steps with maxCount 10000 give 0.75. A count above maxCount
            // exceeds 1 and is clamped to a full ring by RingProgressDrawer.draw. A maxCount of 0
            // with a positive count gives Infinity, which is also clamped to full.
            float value = count / maxCount;

            facade.f();
            facade.u(String.valueOf(count));
            facade.r(-SizeUtils.dp2px(1f));
            facade.b(new RelativeSizeSpan(0.818181f));
            facade.b(new ForegroundColorSpan(textColor));
            facade.b(new TypefaceSpan(typeface));
            // Drawing is deferred to this callback; isToday decides whether the ring's bottom dot
            // is drawn.
            facade.s((canvas, width, height) -> drawCount(isToday, value, canvas, width, height));
        }
    }

    @Override
    public boolean c(CalendarDay day) {
        String key = StatisticManager.dayKeyOf(day);
        return CalendarDayUtils.isSameDay(selectedDay, day) && dayCounts.containsKey(key);
    }

    /**
     * 绘制当日的进度环
     * @param isToday 当日
     * @param value 进度 0 - 1.0f
     * @param canvas 画布
     * @param width 宽
     * @param height 高
     */
    public final void drawCount(boolean isToday, float value, Canvas canvas, int width, int height) {
        ringDrawer.setDotHidden(dotHidden);
        // Geometry is recomputed on each draw from the size passed in, so the ring follows
        // whatever cell size it gets.
        ringDrawer.setSize(width, height);
        ringDrawer.draw(canvas, isToday, value);
    }

    public void setCounts(int maxCount, HashMap hashMap) {
        // maxCount is updated even when the map is null; a null map leaves the previous counts in
        // place.
        this.maxCount = maxCount;
        if (hashMap == null) {
            return;
        }
        dayCounts.clear();
        dayCounts.putAll(hashMap);
    }

    public void setSelectedDay(CalendarDay day) {
        selectedDay = day;
    }

    public void setDotHidden(boolean hidden) {
        dotHidden = hidden;
    }

    public void setColors(int textColor, int secondColor) {
        this.textColor = textColor;
        if (ringDrawer != null) {
            ringDrawer.setColors(textColor, secondColor);
        }
    }
}
