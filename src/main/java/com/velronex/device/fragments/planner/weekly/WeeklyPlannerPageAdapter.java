package com.velronex.device.fragments.planner.weekly;

import com.velronex.device.interfaces.OnWeeklyPlannerActionListener;
import com.dalrodor.library.device.widget.calendar.base.Calendar;

import java.util.List;

/**
 * Page operations are addressed by range type; week changes are addressed by page and week
 * position within the pager.
 */
public interface WeeklyPlannerPageAdapter {
    void refreshPage(int rangeType);
    void showPage(int rangeType);
    void removePage(int rangeType);
    void updateDateRange(List<Integer> disabledDays, Calendar startDate, Calendar endDate, Calendar minDate);
    void updateDay(Calendar calendar, int picker, int dayOfWeek, int weekOfYear, boolean isEnable);
    void notifyItemChanged(int pages, int weeks);
    void notifyItemRemoved(int pages, int weeks, int weekOfYear);
    void scrollToDate(Calendar calendar);

    OnWeeklyPlannerActionListener.ViewPagerToAdapterView getPageCallback(int pages);
}
