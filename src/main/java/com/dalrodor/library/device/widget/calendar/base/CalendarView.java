package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalrodor.library.device.widget.calendar.DeviceAppWeekView;

import java.util.List;
import java.util.Map;

/**
 * Week calendar: one week of days, weeks starting on Monday (the page above it holds the row of
 * week-day names).
 * It shows the week of the day scrolled to, within the selectable range; when scrolling is on,
 * a horizontal swipe moves one week.
 */
public class CalendarView extends LinearLayout {

    /** Weeks start on Monday. */
    static final int WEEK_START = 2;

    /**
     * Told when a day is selected, or when a day outside the range is asked for.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final DeviceAppWeekView weekView;
    private final RangeHolder range = new RangeHolder();
    private Calendar selectedCalendar;
    private Map<String, Calendar> schemes;
    private OnCalendarSelectListener onCalendarSelectListener;
    private boolean weekViewScrollable = true;
    private final GestureDetector swipeDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekView = new DeviceAppWeekView(context);
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!weekViewScrollable || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                showWeekOf(CalendarUtil.addDays(weekView.getCalendars().get(0), velocityX < 0 ? 7 : -7));
                return true;
            }
        });
        showWeekOf(CalendarUtil.getToday());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showWeekOf(Calendar day) {
        weekView.setup(CalendarUtil.getFirstDayOfWeek(day.getYear(), day.getMonth(), day.getDay(), WEEK_START));
        weekView.setRange(range.min, range.max);
        weekView.setSchemeDate(schemes);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    /**
     * Sets the selectable days, both ends included.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        range.set(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        weekView.setRange(range.min, range.max);
    }

    public Calendar getMinRangeCalendar() {
        return range.min;
    }

    /**
     * Shows the week of the day and selects the day; a day outside the range is only reported.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = CalendarUtil.make(year, month, day);
        if (!range.contains(calendar)) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        showWeekOf(calendar);
        selectedCalendar = calendar;
        weekView.setSelectedCalendar(calendar);
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, false);
        }
    }

    /**
     * @return the seven days of the week shown
     */
    public List<Calendar> getCurrentWeekCalendars() {
        return weekView.getCalendars();
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /**
     * Marks the days found in the map (keyed by yyyyMMdd).
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        weekView.setSchemeDate(schemes);
    }

    public void setWeekViewScrollable(boolean scrollable) {
        this.weekViewScrollable = scrollable;
    }

    /**
     * This calendar has no month view; the flag is accepted for the same calls as the week view.
     */
    public void setMonthViewScrollable(boolean scrollable) {
    }

    public int getCurYear() {
        return CalendarUtil.getToday().getYear();
    }

    public int getCurMonth() {
        return CalendarUtil.getToday().getMonth();
    }

    public int getCurDay() {
        return CalendarUtil.getToday().getDay();
    }

    /**
     * The selectable range of a calendar; null ends are open.
     */
    static class RangeHolder {
        Calendar min;
        Calendar max;

        void set(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
            min = CalendarUtil.make(minYear, minMonth, minDay);
            max = CalendarUtil.make(maxYear, maxMonth, maxDay);
        }

        boolean contains(Calendar calendar) {
            return (min == null || calendar.compareTo(min) >= 0) && (max == null || calendar.compareTo(max) <= 0);
        }
    }
}
