// Stand-in for MaterialCalendarView's day decorator (not served here), under the short names the
// app's decorators implement: c() picks the days, a() decorates all of them once, and b() is
// called for each picked day when a() turned per-day decoration on (h_2.q(true)).
package com.prolificinteractive.materialcalendarview;

public interface g_2 {
    boolean c(CalendarDay day);

    void a(h_2 facade);

    void b(h_2 facade, CalendarDay day);
}
