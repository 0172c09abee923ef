/*
 * Shows a month grid of check-in days built on MaterialCalendarView, with its own month label and
 * previous/next arrows in place of the library's top bar. initCalendar sets up three decorators:
 * one for the selected day, one for per-day dots and one for per-day counts against a target. All
 * three are redrawn through invalidateDecorators whenever their inputs change. A month change goes
 * from the library listener to the decorators, the label, the dimming of the next arrow and
 * finally to any listener set from outside. Callers set the shared flag with setShare before
 * calling refreshContent, which pushes colours and per-day values from StatisticManager into the
 * decorators.
 */
package com.galvilio.norleRix.ui.widget.checkin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.calendar.DotDecorator;
import app.calendar.SelectedDayDecorator;
import app.calendar.StepCountDecorator;
import app.theme.ThemeManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.statistic.StatisticManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

public class ICACheckInCalendarView extends RelativeLayout {

  public LinearLayoutCompat container;
  public TextView monthLabel;
  public ImageView prevButton;
  public ImageView nextButton;
  public MaterialCalendarView calendarView;


  public SelectedDayDecorator dayDecorator;
  public StatisticManager statisticManager = StatisticManager.getInstance();
  public DotDecorator highlightDecorator;
  public StepCountDecorator selectionDecorator;
  public OnMonthChangedListener monthChangeListener;
  /**
   * Chooses the default palette and hidden dots in refreshContent instead of theme colours. It is
   * read only there, so changing it has no visible effect until refreshContent runs again.
   */
  public boolean shared = false;

  public ICACheckInCalendarView(Context context) {
    super(context);
    initView(context, null);
  }

  public ICACheckInCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICACheckInCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  /**
   * attrs is not read. Every constructor comes through here, so all child views and the arrow
   * listeners exist before initCalendar uses them.
   */
  public void initView(Context context, AttributeSet attrs) {
    View root = LayoutInflater.from(context).inflate(R.layout.view_checkin_calender, this, true);
    container = root.findViewById(R.id.container);
    monthLabel = root.findViewById(R.id.month_label);
    prevButton = root.findViewById(R.id.prev_button);
    nextButton = root.findViewById(R.id.next_button);
    calendarView = root.findViewById(R.id.calendar_view);
    ViewHelper.INSTANCE.setCornerBackground(Color.WHITE,8, container);
    prevButton.setOnClickListener(this::onPrevClick);
    nextButton.setOnClickListener(this::onNextClick);

    initCalendar();
  }

  public final void initCalendar() {
    dayDecorator = new SelectedDayDecorator();
    highlightDecorator = new DotDecorator();
    selectionDecorator = new StepCountDecorator();

    // Builds the last day of the current month from the device's default calendar. In a 30-day
    // month, for example, max becomes day 30 of that month, so the grid cannot move past the month
    // containing today.
    LocalDate now = LocalDate.now();
    Calendar cal = Calendar.getInstance();
    int maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    LocalDate max = LocalDate.of(now.getYear(), now.getMonth(), maxDayOfMonth);

    // Starts dimmed because the first month shown is the current one, which is also the maximum
    // month.
    nextButton.setAlpha(0.3f);

    calendarView.setDateTextAppearance(R.style.MaterialCalendarMonthDay);
    calendarView.setDayViewPadding(new Rect(0, 0, 0, SizeUtils.dp2px(7)));
    calendarView.setOtherMonthsTextColor(ColorUtils.getColor(R.color.textForth));
    calendarView.setShowOtherDates(1);
    calendarView.setWeekDayTextAppearance(R.style.wide_text_bold_print);
    calendarView.setWeekDayLabels(new String[]{
        StringResUtils.INSTANCE.getTranslatedString(R.string.Mon),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Tues),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Wed),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Thur),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Fri),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Sat),
        StringResUtils.INSTANCE.getTranslatedString(R.string.Sun),
    });
    calendarView.setTopbarVisible(false);
    // Sets Sunday as the first column and caps the range at max; the edits take effect only on
    // commit.
    calendarView.state()
        .edit()
        .setMaximumDate(max)
        .setFirstDayOfWeek(DayOfWeek.SUNDAY)
        .commit();

    calendarView.addDecorators(dayDecorator, highlightDecorator, selectionDecorator);
    // On each month change, both the dot and count decorators are keyed to the shown month, and
    // the label is reformatted in the saved language.
    calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
      @Override
      public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        selectionDecorator.setSelectedDay(date);
        highlightDecorator.setSelectedDay(date);
        calendarView.invalidateDecorators();
        monthLabel.setText(TimeConverter.INSTANCE.formatCalendarDayMonth(date, SpHelper.INSTANCE.getLanguage()));

        // now was captured when initCalendar ran, not read from the clock again. The arrow is
        // dimmed only when the shown year and month equal that date's, so moving back one month
        // restores full opacity.
        final CalendarDay today = CalendarDay.from(now);
        boolean atMax = today.getYear() == date.getYear() && today.getMonth() == date.getMonth();
        nextButton.setAlpha(atMax ? 0.3f:1f);
        // The outside listener fires last, after the decorators, label and arrow already reflect
        // the new month.
        if (ICACheckInCalendarView.this.monthChangeListener != null) {
          ICACheckInCalendarView.this.monthChangeListener.onMonthChanged(widget, date);
        }
      }
    });
    calendarView.setOnDateChangedListener(this::onDateSelected);

    // Sets the label for the month shown at start and then selects today.
    monthLabel.setText(TimeConverter.INSTANCE.formatCalendarDayMonth(CalendarDay.from(now), SpHelper.INSTANCE.getLanguage()));
    calendarView.setSelectedDate(now);
  }

  /**
   * Only the selected-day decorator follows taps. The selected flag is ignored, so every callback,
   * including a deselection, moves the marked day.
   */
  public final void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    dayDecorator.setSelectedDay(date);
    calendarView.invalidateDecorators();
  }

  /**
   * Steps one month back; the month change listener above then updates the label, decorators and
   * arrow.
   */
  public final void onPrevClick(View v) {
    if (calendarView != null) {
      calendarView.goToPrevious();
    }
  }

  public final void onNextClick(View v) {
    if (calendarView != null) {
      calendarView.goToNext();
    }
  }

  public void setData(Object data) {

  }

  public void refreshContent() {
    // Skips the update if the decorators are not built yet. Both decorators receive the same
    // per-day map from StatisticManager, and the count decorator also gets the stored daily target
    // to compare each day against.
    if (highlightDecorator != null && selectionDecorator != null) {
      highlightDecorator.setDotHidden(shared);
      selectionDecorator.setDotHidden(shared);
      int color = shared? ThemeManager.getDefaultSecondColor():ThemeManager.getThemeColor();
      int deep = shared? ThemeManager.getDefaultDeepColor():ThemeManager.getThemeSecondColor();
      highlightDecorator.setDotColor(color);
      selectionDecorator.setColors(color, deep);
      highlightDecorator.setDayCounts(statisticManager.getDayValueMap());
      selectionDecorator.setCounts(SpHelper.INSTANCE.getDailyTargetSkipCount(),statisticManager.getDayValueMap());
      calendarView.invalidateDecorators();
    }
  }

  public void setOnMonthChangedListener(OnMonthChangedListener monthChangedListener){
    this.monthChangeListener = monthChangedListener;
  }

  /**
   * Ignores null and changes only the visible month, not the selected day.
   */
  public void setDate(CalendarDay date){
    if (date != null && calendarView != null) {
      calendarView.setCurrentDate(date);
    }
  }

  public void setShare(boolean shared) {
    this.shared = shared;
  }
}
