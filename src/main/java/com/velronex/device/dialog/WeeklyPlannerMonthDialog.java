/*
 * Shows a month calendar titled with the builder's month and year and scrolled to its day.
 * Choosing a day other than the builder's date reports it to the listener, and any selection
 * closes the dialog through a timer. Go-today reports the current date and closes the dialog right
 * away. The range spans from January of the year before to December of the year after. Date marks
 * load in the background each time the title is refreshed.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.recipe.query.CalendarDatesQuery;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.calendar.DeviceAppMonthWeekBar;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.device.widget.calendar.base.CalendarView;
import com.dalrodor.library.device.widget.calendar.base.VerticalCalendarView;
import com.dalrodor.library.device.widget.dialog.BaseDialog;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WeeklyPlannerMonthDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout weekBarContainer;
    private CommonTextView titleView;
    private VerticalCalendarView calendarView;

    /**
     * The builder reference is kept, so setters called after build change what later refreshes
     * show and what selections are compared with.
     */
    private final Builder config;

    public WeeklyPlannerMonthDialog(Builder builder) {
        super(builder.context);
        this.config = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_dialog_weekly_planner_month;
    }

    @Override
    protected void initViews() {
        weekBarContainer = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_ll_week_bar_view);
        titleView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_tv_title);
        calendarView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_calender);
    }

    @Override
    protected void initData() {
        addWeekBar();
        updateRange();
    }

    @Override
    protected void setListeners() {
        // These ids are passed with this dialog to RxHelper; replace_click has no branch in
        // onClick, so clicks there do nothing.
        RxHelper.preventRepeatedClicks(this, new View[]{rootView.findViewById(R.id.layout_dialog_weekly_planner_month_iv_close),
                rootView.findViewById(R.id.layout_dialog_weekly_planner_month_view_title_title),
                rootView.findViewById(R.id.layout_dialog_weekly_planner_month_tv_go_today),
                rootView.findViewById(R.id.layout_dialog_weekly_planner_month_replace_click)});
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // isClick is not checked. Selecting the builder's own date skips the listener but
                // still closes the dialog.
                if (config.listener != null && (calendar.getYear() != config.year || calendar.getMonth() != config.month || calendar.getDay() != config.day)) {
                    config.listener.onDateSelected(calendar);
                }
                dismissDelayed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_dialog_weekly_planner_month_iv_close
                || id == R.id.layout_dialog_weekly_planner_month_view_title_title) {
            dismiss();
        } else if (id == R.id.layout_dialog_weekly_planner_month_tv_go_today) {
            // Unlike a selection, go-today notifies the listener even when today equals the
            // builder's date.
            if (config.listener != null) {
                Calendar calendar = new Calendar();
                calendar.setYear(calendarView.getCurYear());
                calendar.setMonth(calendarView.getCurMonth());
                calendar.setDay(calendarView.getCurDay());
                config.listener.onDateSelected(calendar);
            }
            dismiss();
        }
    }

    private void dismissDelayed() {
        // dismiss is scheduled through Observable.timer rather than called directly from the
        // selection callback.
        Observable.timer(500, TimeUnit.MICROSECONDS).subscribe(aLong -> dismiss());
    }

    private void updateRange() {
        // With config.year Y, the range is year Y-1, January 1, to year Y+1, December 31. If the
        // calendar's minimum range year is later than Y-1, the start is raised to that year.
        int startYear = config.year - 1;
        if (startYear < calendarView.getMinRangeCalendar().getYear()) {
            startYear = calendarView.getMinRangeCalendar().getYear();
        }
        calendarView.setRange(startYear, 1, 1, config.year + 1, 12, 31);
        refreshTitle();
    }

    private void addWeekBar() {
        DeviceAppMonthWeekBar weekBar = new DeviceAppMonthWeekBar(context);
        weekBar.setWeekStartMon();
        weekBarContainer.addView(weekBar, 0);
    }

    private void loadSchemes() {
        Observable.create(new CalendarDatesQuery())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Map<String, Calendar>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, Calendar> stringCalendarMap) {
                        // Marks are applied only while the dialog is still showing; errors leave
                        // the calendar unchanged.
                        if (rootView != null && isShowing()) {
                            calendarView.setSchemeDate(stringCalendarMap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void refreshTitle() {
        // Makes no change until rootView exists.
        if (rootView == null) {
            return;
        }
        // The title is the month name from CalendarUtil in upper case followed by the year, as in
        // "<MONTH> Y".
        titleView.setText(String.format(Locale.getDefault(), "%s %d", CalendarUtil.getMonth(context, config.month).toUpperCase(), config.year));
        calendarView.scrollToCalendar(config.year, config.month, config.day);
        loadSchemes();
    }

    @Override
    public void show() {
        // A show while the dialog is visible first dismisses it, then refreshes the title, scroll
        // position and marks before showing again.
        if (isShowing()) {
            dismiss();
        }
        refreshTitle();
        super.show();
    }

    /**
     * year, month and day set both the date shown on open and the date a selection is compared
     * against; the listener is optional.
     */
    public static class Builder {
        private final Context context;

        private int year;
        private int month;
        private int day;
        private MonthDateListener listener;

        public Builder(Context context, int year, int month, int day) {
            this.context = context;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public WeeklyPlannerMonthDialog build() {
            return new WeeklyPlannerMonthDialog(this);
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setListener(MonthDateListener listener) {
            this.listener = listener;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    public interface MonthDateListener {
        void onDateSelected(Calendar calendar);
    }
}
