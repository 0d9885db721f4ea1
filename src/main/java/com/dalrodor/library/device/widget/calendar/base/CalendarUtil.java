/*
 * Bridges the views' Calendar (months 1-12, week days 0-6) and java.util.Calendar (months 0-11,
 * DAY_OF_WEEK 1-7), converting on every call. Days are built by make, which lets
 * java.util.Calendar's lenient fields roll over out-of-range days, so addDays and the week helpers
 * can add or subtract plain day counts. A week row is located by finding its first day for the
 * given week start and counting whole days between two such first days.
 */
package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Date arithmetic of the calendar views. Months are 1-12; week days are 0 (Sunday) to 6
 * (Saturday); a week start is 1 (Sunday), 2 (Monday) or 7 (Saturday).
 */
public final class CalendarUtil {

    /**
     * Milliseconds in 24 hours, used by daysBetween to turn an instant difference into days.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private CalendarUtil() {
    }

    /**
     * @return the month's name in the context's language, e.g. "January" for 1
     */
    public static String getMonth(Context context, int month) {
        Locale locale = context.getResources().getConfiguration().locale;
        String[] names = new DateFormatSymbols(locale).getMonths();
        // Months outside 1-12 give an empty string instead of an index error.
        return month >= 1 && month <= 12 ? names[month - 1] : "";
    }

    /**
     * @return the week day of the calendar, 0 Sunday to 6 Saturday
     */
    public static int getWeekFormCalendar(Calendar calendar) {
        return getWeekFormCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    /**
     * @return the week day of the date, 0 Sunday to 6 Saturday
     */
    public static int getWeekFormCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * @return the number of days of the month
     */
    public static int getMonthDaysCount(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum accounts for leap years, e.g. 29 for month 2 of a leap year.
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * @return how many days of the week row come before the given week day, for the week start
     */
    static int getWeekDayOffset(int week, int weekStart) {
        // Monday start: Sunday (0) goes last at 6 and the other days move left by one, e.g.
        // Wednesday 3 gives 2.
        if (weekStart == 2) {
            return week == 0 ? 6 : week - 1;
        }
        if (weekStart == 7) {
            // Saturday start: Saturday (6) comes first at 0 and the other days move right by one,
            // e.g. Sunday 0 gives 1.
            return week == 6 ? 0 : week + 1;
        }
        // Any other value, 1 included, is treated as a Sunday start, where the week day already is
        // the offset.
        return week;
    }

    /**
     * Makes a calendar day, with its week day and the "today" flag set.
     */
    public static Calendar make(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear drops the current time so only the date fields count; set is lenient, so day 0
        // becomes the previous month's last day and day 32 of a 31-day month becomes day 1 of the
        // next.
        c.clear();
        c.set(year, month - 1, day);
        Calendar calendar = new Calendar();
        // Fields are read back after normalising, so the result always holds a real date and its
        // matching week day.
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        // isToday compares with the current date at this moment, so the flag stays as it was when
        // the object was made.
        calendar.setCurrentDay(isToday(calendar));
        return calendar;
    }

    /**
     * @return the day shifted by a number of days
     */
    public static Calendar addDays(Calendar calendar, int days) {
        // Adds to the day field only and relies on make's normalising; e.g. day 30 of a 31-day
        // month plus 3 becomes day 2 of the next month.
        return make(calendar.getYear(), calendar.getMonth(), calendar.getDay() + days);
    }

    /**
     * @return today
     */
    public static Calendar getToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The live calendar's month is 0-based, hence the +1 before make.
        return make(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public static boolean isToday(Calendar calendar) {
        return isDaysFromToday(calendar, 0);
    }

    public static boolean isTomorrow(Calendar calendar) {
        return isDaysFromToday(calendar, 1);
    }

    public static boolean isYesterday(Calendar calendar) {
        return isDaysFromToday(calendar, -1);
    }

    private static boolean isDaysFromToday(Calendar calendar, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Shifts today by the offset, letting java.util.Calendar cross month and year ends.
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return calendar.getYear() == c.get(java.util.Calendar.YEAR)
                && calendar.getMonth() == c.get(java.util.Calendar.MONTH) + 1
                && calendar.getDay() == c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * @return true when the day lies between the minimum and maximum dates, both included
     */
    public static boolean isCalendarInRange(Calendar calendar, int minYear, int minMonth, int minDay,
                                            int maxYear, int maxMonth, int maxDay) {
        // Same yyyyMMdd number as Calendar.compareTo, which orders correctly while month and day
        // are in range.
        int value = calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay();
        return value >= minYear * 10000 + minMonth * 100 + minDay
                && value <= maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    /**
     * @return the first day of the week row that holds the date
     */
    public static Calendar getFirstDayOfWeek(int year, int month, int day, int weekStart) {
        int week = getWeekFormCalendar(year, month, day);
        // Steps back by the offset, e.g. a Wednesday with weekStart 2 goes back 2 days to Monday;
        // make fixes a day that falls below 1 into the previous month.
        return make(year, month, day - getWeekDayOffset(week, weekStart));
    }

    /**
     * @return the number of week rows from the minimum date's week to the maximum date's week
     */
    public static int getWeekCountBetweenBothCalendar(int minYear, int minMonth, int minDay,
                                                      int maxYear, int maxMonth, int maxDay,
                                                      int weekStart) {
        Calendar first = getFirstDayOfWeek(minYear, minMonth, minDay, weekStart);
        Calendar last = getFirstDayOfWeek(maxYear, maxMonth, maxDay, weekStart);
        // Both dates are first moved to their row starts, so the gap is a multiple of seven; e.g.
        // 14 days give 14 / 7 + 1 = 3 rows, counting both ends.
        return daysBetween(first, last) / 7 + 1;
    }

    /**
     * @return the 1-based week row of the day, counted from the minimum date's week
     */
    public static int getWeekFromCalendarStartWithMinCalendar(Calendar calendar, int minYear, int minMonth,
                                                              int minDay, int weekStart) {
        Calendar first = getFirstDayOfWeek(minYear, minMonth, minDay, weekStart);
        Calendar start = getFirstDayOfWeek(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        // A day in the minimum date's own row gives 1; a day before that row gives 1 or less.
        return daysBetween(first, start) / 7 + 1;
    }

    /**
     * @return the first day of the given 1-based week row, counted from the minimum date's week
     */
    public static Calendar getFirstCalendarStartWithMinCalendar(int minYear, int minMonth, int minDay,
                                                                int week, int weekStart) {
        Calendar first = getFirstDayOfWeek(minYear, minMonth, minDay, weekStart);
        // Inverse of getWeekFromCalendarStartWithMinCalendar: row 3 starts 14 days after the first
        // row's start.
        return addDays(first, (week - 1) * 7);
    }

    /**
     * @return the seven days of the week row that starts at the given day
     */
    public static List<Calendar> getWeekCalendars(Calendar weekFirstDay) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each day is built by make, so rows crossing a month end get correct dates and week
            // days.
            days.add(addDays(weekFirstDay, i));
        }
        return days;
    }

    /**
     * @return true when the week's days hold the date
     */
    public static boolean dayHasInWeek(List<Calendar> weekDays, Calendar date) {
        // contains uses Calendar.equals, so only year, month and day must match.
        return weekDays != null && date != null && weekDays.contains(date);
    }

    /**
     * @return the column (0 Monday - 6 Sunday) of a week day (0 Sunday - 6 Saturday) in a week
     * that starts on Monday
     */
    public static int calendarWeekFormatToItemColumnIndex(int week) {
        // Same as the offset for a Monday start, e.g. Sunday 0 gives column 6.
        return getWeekDayOffset(week, 2);
    }

    static int daysBetween(Calendar from, Calendar to) {
        // Rounds rather than truncates, since a span over a daylight-saving change is an hour
        // short or long; e.g. 7 days minus one hour is about 6.96 days and rounds to 7.
        return (int) Math.round((double) (to.getTimeInMillis() - from.getTimeInMillis()) / ONE_DAY);
    }
}
