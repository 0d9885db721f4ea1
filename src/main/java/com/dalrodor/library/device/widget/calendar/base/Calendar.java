/*
 * Value type for one day: ordering, equality and hash use only year, month and day, so the week
 * day, the today flag and the scheme never affect comparisons or map lookups. For comparing and
 * hashing, the date folds into the number year * 10000 + month * 100 + day. The string getters
 * zero-pad for the yyyyMMdd key, and getTimeInMillis turns the day back into an instant through
 * java.util.Calendar.
 */
package com.dalrodor.library.device.widget.calendar.base;

import java.io.Serializable;
import java.util.Locale;

/**
 * One day of the calendar views: year, month (1-12), day and week day (0 Sunday - 6 Saturday),
 * whether it is today, and whether it has a scheme (a mark shown under the day, for days with
 * planned recipes).
 * {@link #toString()} gives the yyyyMMdd key used by scheme maps.
 */
public class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private int week;
    private boolean currentDay;
    /**
     * Changed only through mergeScheme, which is package-private, so only classes in this package
     * such as BaseView mark days.
     */
    private boolean scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @return the week day, 0 Sunday to 6 Saturday
     */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /** @return the four-digit year, for date strings */
    public String getYearString() {
        // Locale.US keeps ASCII digits whatever the device language, so keys built from these
        // strings stay comparable.
        return String.format(Locale.US, "%04d", year);
    }

    /** @return the two-digit month, for date strings */
    public String getMonthString() {
        return String.format(Locale.US, "%02d", month);
    }

    /** @return the two-digit day, for date strings */
    public String getDayString() {
        return String.format(Locale.US, "%02d", day);
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * @return true when the day is marked
     */
    public boolean hasScheme() {
        return scheme;
    }

    /**
     * Marks the day when it is found in a scheme map.
     */
    void mergeScheme(Calendar schemeCalendar) {
        // Only whether a scheme day was found is kept; nothing else of schemeCalendar is copied,
        // and null clears the mark.
        scheme = schemeCalendar != null;
    }

    /**
     * @return the day as milliseconds at local midnight
     */
    public long getTimeInMillis() {
        // clear resets the time fields, so the result is midnight of the day in the default time
        // zone rather than the current time of day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public int compareTo(Calendar other) {
        if (other == null) {
            return 1;
        }
        // Orders correctly while month and day stay in range: year 1, month 2, day 3 maps to
        // 10203, below 10210 for day 10. A null argument sorts before every day.
        return Integer.compare(year * 10000 + month * 100 + day,
                other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Same number that compareTo uses, so equal days hash alike.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        // E.g. year 987, month 3, day 4 gives "09870304".
        return getYearString() + getMonthString() + getDayString();
    }
}
