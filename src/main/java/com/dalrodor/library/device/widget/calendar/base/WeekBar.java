package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of week-day names above the calendar; subclasses inflate seven labels as children and
 * mark the selected day's label.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Called when a day is selected.
     */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /**
     * Called when the first day of the week changes (1 Sunday, 2 Monday, 7 Saturday).
     */
    protected void onWeekStartChange(int weekStart) {
    }

    /**
     * @return the label index of the day's week day, for the week start
     */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return CalendarUtil.getWeekDayOffset(CalendarUtil.getWeekFormCalendar(calendar), weekStart);
    }
}
