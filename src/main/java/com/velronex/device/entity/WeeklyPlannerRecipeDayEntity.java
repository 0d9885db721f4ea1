/*
 * An immutable day cell whose date getters read through to the calendar given at construction and
 * format each part as zero-padded text.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.widget.calendar.base.Calendar;

import java.util.Locale;

/**
 * One day column of the weekly planner: its number in the week (from 1), its column (from 0), its
 * date and whether the date lies in the range the planner allows.
 */
public class WeeklyPlannerRecipeDayEntity {
    private final int dayNumber;
    private final int column;
    private final Calendar calendar;
    private final boolean valid;

    public WeeklyPlannerRecipeDayEntity(int dayNumber, int column, Calendar calendar, boolean valid) {
        this.dayNumber = dayNumber;
        this.column = column;
        // Kept by reference, not copied; every date getter dereferences it, so it must not be
        // null.
        this.calendar = calendar;
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public int getYear() {
        return calendar.getYear();
    }

    public int getMonth() {
        return calendar.getMonth();
    }

    public int getDay() {
        return calendar.getDay();
    }

    public String getYearSting() {
        // Locale.US keeps the digits ASCII whatever the device language. For example, year 987
        // becomes "0987", and month 3 with %02d below becomes "03".
        return String.format(Locale.US, "%04d", getYear());
    }

    public String getMonthString() {
        return String.format(Locale.US, "%02d", getMonth());
    }

    public String getDayString() {
        return String.format(Locale.US, "%02d", getDay());
    }
}
