/*
 * Keeps a week pager and its adapter in step with the selected date. init sets today, the selected
 * date and a date range around today, and builds one page per week of that range. It hands the
 * pages, the range and today's page and weekday to WeeklyPlannerPageAdapter, then selects today.
 * Afterwards, page swipes, date picks, parent lifecycle events and recipe actions go either to the
 * adapter or to the page callback the adapter returns for currentPageIndex. Nothing else sets the
 * dates and page numbers, so init must run before the other methods.
 */
package com.velronex.device.fragments.planner.weekly;

import com.velronex.device.fragments.guidecook.presenter.RxPresenter;
import com.velronex.device.interfaces.OnWeeklyPlannerActionListener.ViewPagerToAdapterView;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly Planner Presenter
 */
public class WeeklyPlannerPagerPresenter extends RxPresenter {

    //bindings
    private final WeeklyPlannerPageAdapter adapter;

    //selected date
    private Calendar selectedCalendar = new Calendar();
    /**
     * Today, the earliest and the latest date are filled in by loadToday; until it runs they hold
     * whatever a new Calendar holds.
     */
    private final Calendar todayCalendar = new Calendar();
    private final Calendar minCalendar = new Calendar();
    private final Calendar maxCalendar = new Calendar();

    //current page
    private int currentPageIndex;
    /**
     * One entry per week page, holding 0..weeksCount-1 in order, so a page's position is also its
     * week index.
     */
    private final List<Integer> pageIndexes = new ArrayList<>();

    /**
     * Page of today's week, from getWeekIndex; selectToday returns to this page.
     */
    private int todayPageIndex;
    /**
     * Today's position, 0 to 6, inside its week, passed to the adapter with every page update.
     */
    private int todayWeekIndex;

    /**
     * Starts true, so recipe actions work until a scroll state says otherwise.
     */
    private boolean actionsEnabled = true;

    /**
     * The adapter is kept for the presenter's whole life and every page callback is looked up
     * through it.
     */
    public WeeklyPlannerPagerPresenter(WeeklyPlannerPageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Looked up on every call rather than kept, so it always follows the current page; every
     * caller does nothing when it gets null.
     */
    private ViewPagerToAdapterView getPagerView() {
        return adapter.getPageCallback(currentPageIndex);
    }

    /**
     * The range runs from 1 January of last year to 31 December of next year, so about three years
     * of week pages exist around today.
     */
    private void loadToday() {
        // Month comes from the MM pattern, so it is 1 to 12, matching the 1 and 12 used for the
        // range ends. Each parse throws NumberFormatException if the returned string is not a
        // number.
        todayCalendar.setYear(Integer.parseInt(TimeUtils.clientGetGMT("yyyy")));
        todayCalendar.setMonth(Integer.parseInt(TimeUtils.clientGetGMT("MM")));
        todayCalendar.setDay(Integer.parseInt(TimeUtils.clientGetGMT("dd")));
        // Copied field by field, so selectedCalendar starts as a separate object holding today's
        // date.
        selectedCalendar.setYear(todayCalendar.getYear());
        selectedCalendar.setMonth(todayCalendar.getMonth());
        selectedCalendar.setDay(todayCalendar.getDay());

        // minCalendar must be set before getWeekIndex is called below, because week numbers are
        // counted from it.
        minCalendar.setYear(todayCalendar.getYear() - 1);
        minCalendar.setMonth(1);
        minCalendar.setDay(1);

        maxCalendar.setYear(todayCalendar.getYear() + 1);
        maxCalendar.setMonth(12);
        maxCalendar.setDay(31);

        todayPageIndex = getWeekIndex(todayCalendar);//first week start from 1-1
        // Turns the day-of-week value into a position inside the week; a result of -1 becomes 6,
        // so position 6 covers that day.
        todayWeekIndex = CalendarUtil.getWeekFormCalendar(todayCalendar.getYear(), todayCalendar.getMonth(), todayCalendar.getDay()) - 1;

        if (todayWeekIndex < 0) todayWeekIndex = 6;

        // Already equal to todayPageIndex when init calls selectPage with that page. The call
        // still reaches the adapter because selectedCalendar is not the todayCalendar object at
        // that point.
        currentPageIndex = todayPageIndex;

        // Runs only after all three fields of todayCalendar have been parsed from separate time
        // strings.
        LogUtils.Jacob(String.format("current data:%s--%s--%s", todayCalendar.getYear(), todayCalendar.getMonth(), todayCalendar.getDay()));
    }

    private void buildPageIndexes() {
        // The trailing 2 is the week-start argument and must match the one passed in getWeekIndex,
        // or page indexes and week counts will disagree.
        int weeksCount = CalendarUtil.getWeekCountBetweenBothCalendar(
                minCalendar.getYear(),
                minCalendar.getMonth(),
                minCalendar.getDay(),
                maxCalendar.getYear(),
                maxCalendar.getMonth(),
                maxCalendar.getDay(),
                2);

        // Cleared first so that calling init again rebuilds the list instead of appending a second
        // run of indexes.
        pageIndexes.clear();

        // A count of zero or less leaves the list empty.
        for (int i = 0; i < weeksCount; i++) {
            pageIndexes.add(i);
        }
    }

    /**
     * Used for today in loadToday and for any date given to selectCalendar, so both are turned
     * into pages by the same rule.
     */
    public int getWeekIndex(Calendar calendar) {
        int weekNum = CalendarUtil.getWeekFromCalendarStartWithMinCalendar(
                calendar,
                minCalendar.getYear(), minCalendar.getMonth(), minCalendar.getDay(),
                2);

        // Turns the 1-based week number into a 0-based page index; a value of 0 or less is
        // returned unchanged. Example: the third week from minCalendar, weekNum 3, becomes page 2.
        if (weekNum > 0) weekNum -= 1;

        LogUtils.Jacob("weekNum:" + weekNum);

        return weekNum;
    }

    /**
     * Order matters: the dates and range must exist before the page list is built and before the
     * adapter is given both.
     */
    public void init() {
        loadToday();
        buildPageIndexes();

        // currentPageIndex equals todayPageIndex here, so the adapter is given today's page both
        // as the current one and as today's.
        adapter.updateCurrentWeekColor(currentPageIndex, todayPageIndex, todayWeekIndex);
        adapter.updateDateRange(pageIndexes, minCalendar, maxCalendar, todayCalendar);
        // notify is true, so the adapter redraws today's page straight away.
        selectPage(todayCalendar, todayPageIndex, true);
    }

    /**
     * Moves currentPageIndex to the target page, which is told which weekday to mark, using
     * the same 0 to 6 mapping as loadToday (a value of 0 becomes 6).
     */
    public void onPageSelected(int toPageIndex) {
        // A repeated callback for the page already current is ignored, so the weekday mark is not
        // sent again.
        if (toPageIndex == currentPageIndex) return;

        LogUtils.Jacob("onPageSelected.toPageIndex:" + toPageIndex);

        currentPageIndex = toPageIndex;

        // The weekday comes from the selected date, so the new page marks the same day of the
        // week; selectedCalendar itself is not moved. Example: a value of 3 is sent as position 2.
        int day = CalendarUtil.getWeekFormCalendar(selectedCalendar);

        adapter.selectDayOnPage(toPageIndex, day == 0 ? 6 : day - 1);

    }

    /**
     * Keeps the passed Calendar object itself as the selected date, not a copy.
     */
    public void selectPage(Calendar calendar, int toPageIndex, boolean notify) {
        // Uses reference comparison, so an equal date held in another Calendar object still goes
        // through and updates the adapter.
        if (toPageIndex == this.currentPageIndex && this.selectedCalendar == calendar) {
            return;
        }

        this.selectedCalendar = calendar;
        this.currentPageIndex = toPageIndex;

        adapter.updateDay(calendar, this.currentPageIndex, todayPageIndex, todayWeekIndex, notify);

    }

    /**
     * The page is found from the date itself, so the chosen date and page can never point to
     * different weeks.
     */
    public void selectCalendar(Calendar calendar, boolean notify) {
        selectPage(calendar, getWeekIndex(calendar), notify);
    }

    /**
     * Besides being passed on to the page, the flag turns off the recipe default, edit and delete
     * actions while it is false.
     */
    public void setScrollState(boolean isNormal) {
        // Stored before the page is told, and even when there is no page callback, so the recipe
        // actions are blocked either way.
        this.actionsEnabled = isNormal;
        final ViewPagerToAdapterView pagerView = getPagerView();
        if (pagerView != null) {
            pagerView.doViewPagerScrollStateChanged(isNormal);
        }
    }

    /**
     * Like onParentResume, onRefresh and doLoginSuccess, this reaches only the current page's
     * callback.
     */
    public void onParentPause() {

        final ViewPagerToAdapterView pagerView = getPagerView();

        if (pagerView != null) {
            pagerView.doOnParentPause();
        }

    }

    public void onParentResume() {
        final ViewPagerToAdapterView pagerView = getPagerView();

        if (pagerView != null) {
            pagerView.doOnParentResume();
        }
    }

    public void onRefresh() {
        final ViewPagerToAdapterView pagerView = getPagerView();

        if (pagerView != null) {
            pagerView.doOnRefresh();
        }
    }

    public void doLoginSuccess() {
        final ViewPagerToAdapterView pagerView = getPagerView();
        if (pagerView != null) {
            pagerView.doLoginSuccess();
        }
    }

    /**
     * The adapter is changed before the page callback is looked up, so the callback is read after
     * the adapter has handled the change.
     */
    public void onRecipeDefault() {
        if (!actionsEnabled) return;

        adapter.showDefaultTitle(currentPageIndex);

        ViewPagerToAdapterView pagerView = getPagerView();
        if (pagerView != null) {
            pagerView.doOnRecipeDefaultStatus();
        }
    }

    /**
     * Same guard and order as onRecipeDefault, with the edit title.
     */
    public void onRecipeEdit() {
        if (!actionsEnabled) return;

        adapter.showEditTitle(currentPageIndex);

        ViewPagerToAdapterView pagerView = getPagerView();
        if (pagerView != null) {
            pagerView.doOnRecipeEditStatus();
        }
    }

    /**
     * Same guard and order as onRecipeDefault, with the title shown after a delete.
     */
    public void onRecipeDelete() {
        if (!actionsEnabled) return;

        adapter.showTitleAfterDelete(currentPageIndex);

        ViewPagerToAdapterView pagerView = getPagerView();
        if (pagerView != null) {
            pagerView.doOnRecipeDelete();
        }

    }

    public void refreshSelectedDate() {
        // Only asks the adapter to bring that date into view; currentPageIndex is not changed
        // here.
        adapter.scrollToDate(selectedCalendar);
    }

    /**
     * Returns early when today's week is already shown, even if another day in that week is
     * selected.
     */
    public void selectToday() {
        final int weekIndex = todayPageIndex;

        if (weekIndex == currentPageIndex) return;

        // Passes todayCalendar itself, so afterwards selectedCalendar is that object.
        selectPage(todayCalendar, weekIndex, true);

    }

}
