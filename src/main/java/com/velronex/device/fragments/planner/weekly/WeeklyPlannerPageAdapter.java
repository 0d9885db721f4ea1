package com.velronex.device.fragments.planner.weekly;

import com.velronex.device.interfaces.OnWeeklyPlannerActionListener;
import com.dalrodor.library.device.widget.calendar.base.Calendar;

import java.util.List;

/**
 * Title operations are addressed by page; week changes are addressed by page and week
 * position within the pager.
 */
public interface WeeklyPlannerPageAdapter {
    void showEditTitle(int page);
    void showTitleAfterDelete(int page);
    void showDefaultTitle(int page);
    void updateDateRange(List<Integer> disabledDays, Calendar startDate, Calendar endDate, Calendar minDate);
    void updateDay(Calendar calendar, int picker, int dayOfWeek, int weekOfYear, boolean isEnable);
    void selectDayOnPage(int page, int dayIndex);
    void updateCurrentWeekColor(int page, int todayPage, int todayIndex);
    void scrollToDate(Calendar calendar);

    OnWeeklyPlannerActionListener.ViewPagerToAdapterView getPageCallback(int pages);
}
