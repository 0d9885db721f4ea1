/*
 * Lets the user pick a new date for an entry on a vertical calendar, limited to today through the
 * end of next year. The Builder carries the mode, the entry, the listener, and a month and a day.
 * Mode 1 shows a single add button that reports the chosen date. Any other mode shows save and
 * cancel, and save reports the date together with the builder's month and day. Each show scrolls
 * back to the entry's date, disables save until a different day is selected, and loads calendar
 * marks off the main thread.
 */
package com.velronex.device.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.recipe.query.CalendarDatesQuery;

import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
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

public class WeeklyPlannerMonthChangeDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout weekBarContainer;
    private CommonTextView titleView;
    private CommonTextView dateView;
    private CommonTextView dateStatusView;
    private CommonTextView primaryButton;
    private CommonTextView secondaryButton;
    private CommonTextView addButton;
    private VerticalCalendarView calendarView;

    /**
     * The builder itself is kept as the configuration, so setters called on it after build are
     * seen by later refreshes and notifications.
     */
    private final Builder config;

    public WeeklyPlannerMonthChangeDialog(Builder builder) {
        super(builder.context);
        this.config = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_dialog_weekly_planner_month_change;
    }

    @Override
    protected void initViews() {
        weekBarContainer = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_ll_week_bar_view);
        titleView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_title);
        calendarView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_calender);
        dateView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_date);
        dateStatusView = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_date_status);
        primaryButton = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_btn1);
        secondaryButton = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_btn2);
        addButton = rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_btn_add);
    }

    @Override
    protected void initData() {
        primaryButton.setText(context.getString(com.dalrodor.library.auth.R.string.save).toUpperCase());
        secondaryButton.setText(context.getString(com.dalrodor.library.auth.R.string.cancel).toUpperCase());
        addButton.setText(context.getString(com.dalrodor.library.auth.R.string.add_to_weekly_planner).toUpperCase());
        // Only mode 1 gets the single add button; any other value gets the save and cancel layout.
        if (config.mode == 1) {
            // Choose a date
            titleView.setText(context.getString(com.dalrodor.library.auth.R.string.calendar_select_a_date));
            addButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
        } else {
            // Change date
            titleView.setText(context.getString(com.dalrodor.library.auth.R.string.calendar_change_date).toUpperCase());
            addButton.setVisibility(View.GONE);
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
        }
        addWeekBar();
        setupCalendarRange();
    }

    @Override
    protected void setListeners() {
        // The close icon, go-today, the two replace areas and the three buttons are passed with
        // this dialog to RxHelper.preventRepeatedClicks; onClick handles their ids.
        RxHelper.preventRepeatedClicks(this, new View[]{rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_iv_close), rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_go_today), rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_replace_click1),
                rootView.findViewById(R.id.layout_dialog_weekly_planner_month_change_replace_click2), primaryButton, secondaryButton, addButton});
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(final Calendar calendar, boolean isClick) {
                // Every selection event, clicked or not, re-evaluates save and redraws the date
                // label.
                updateSaveEnabled(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                updateDateLabel(calendar);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_dialog_weekly_planner_month_change_iv_close || id == R.id.layout_dialog_weekly_planner_month_change_tv_btn2) {
            dismiss();
        } else if (id == R.id.layout_dialog_weekly_planner_month_change_replace_click1 || id == R.id.layout_dialog_weekly_planner_month_change_replace_click2) {
            // Clicks on these areas are consumed without action
        } else if (id == R.id.layout_dialog_weekly_planner_month_change_tv_go_today) {
            // Scrolls to today and selects it, then judges save from the view's current date. Save
            // stays disabled only when today is the entry's own date.
            calendarView.scrollToCurrent();
            calendarView.updateSelected();
            calendarView.stopScroll();
            updateSaveEnabled(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
            updateDateLabel(calendarView.getSelectedCalendar());
        } else if (id == R.id.layout_dialog_weekly_planner_month_change_tv_btn1) {
            // The listener is called first, and the dialog closes whether or not a listener and
            // entry were present.
            notifyRangeSelected();
            dismiss();
        } else if (id == R.id.layout_dialog_weekly_planner_month_change_tv_btn_add) {
            notifySelected();
            dismiss();
        }
    }

    private void notifySelected() {
        // Nothing is reported unless both a listener and an entry are set.
        if (config.listener != null && config.entity != null) {
            Calendar calendar = calendarView.getSelectedCalendar();
            // Writes the week index into the selected calendar object itself before handing it to
            // the listener.
            calendar.setWeek(CalendarUtil.getWeekFormCalendar(calendar));
            config.listener.onDateSelected(calendar, config.entity);
        }
    }

    private void notifyRangeSelected() {
        if (config.listener != null && config.entity != null) {
            Calendar calendar = calendarView.getSelectedCalendar();
            calendar.setWeek(CalendarUtil.getWeekFormCalendar(calendar));
            // month and day are the builder's values, which stay 0 unless setMonth and setDay were
            // called.
            config.listener.onRangeSelected(calendar, config.entity, config.month, config.day);
        }
    }

    private void addWeekBar() {
        DeviceAppMonthWeekBar weekBar = new DeviceAppMonthWeekBar(context);
        weekBar.setWeekStartMon();
        // Inserted at index 0, so the Monday-first week bar comes before the container's other
        // children.
        weekBarContainer.addView(weekBar, 0);
    }

    private void setupCalendarRange() {
        // The range runs from the view's current date to 31 December of the next year. With a
        // current year Y, the last selectable day is year Y+1, month 12, day 31, and earlier days
        // are outside the range.
        calendarView.setRange(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay(), calendarView.getCurYear() + 1, 12, 31);
        refreshCalendar();
    }

    private void loadSchemes() {
        // The query is subscribed on the io scheduler and its results are delivered on the main
        // thread.
        Observable.create(new CalendarDatesQuery()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Map<String, Calendar>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Map<String, Calendar> stringCalendarMap) {
                // Marks are applied only if the dialog is still showing when the result arrives;
                // an error leaves the existing marks unchanged.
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

    private void refreshCalendar() {
        // Makes no change until rootView exists, or when no entry is set, so the previous label
        // and save state stay.
        if (rootView == null || config.entity == null) {
            return;
        }
        Calendar calendar = new Calendar();
        calendar.setYear(config.entity.getItemYear());
        calendar.setMonth(config.entity.getItemMonth());
        calendar.setDay(config.entity.getItemDay());
        updateDateLabel(calendar);
        calendarView.scrollToCalendar(config.entity.getItemYear(), config.entity.getItemMonth(), config.entity.getItemDay());
        // Save starts disabled because the view is scrolled to the entry's own date.
        primaryButton.setEnabled(false);
        loadSchemes();
    }

    private void updateSaveEnabled(int year, int month, int day) {
        if (config.entity == null) {
            return;
        }
        // Enabled when any of year, month or day differs. If the entry's day is 10, selecting day
        // 11 in the same month enables save, and reselecting day 10 disables it again.
        boolean enabled = year != config.entity.getItemYear() || month != config.entity.getItemMonth() || day != config.entity.getItemDay();
        primaryButton.setEnabled(enabled);
    }

    private void showDateText(int month, String weekName, int day, String statusText) {
        String[] monthDayArray = context.getResources().getStringArray(com.dalrodor.library.auth.R.array.month_abbreviation_string_array);
        // Month is 1-based, so month 3 reads index 2 of the abbreviation array. The text is the
        // weekday name, the day number and the month abbreviation, as in "<weekday>, 14 <abbr>".
        dateView.setText(String.format(Locale.getDefault(), "%s, %d %s", weekName, day, monthDayArray[month - 1]));
        dateStatusView.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
        dateStatusView.setText(statusText);
    }

    private void updateDateLabel(@Nullable Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // The week index from CalendarUtil is used as the position in the full weekday name array.
        final int weekIndex = CalendarUtil.getWeekFormCalendar(calendar);
        String[] weekDayArray = context.getResources().getStringArray(com.dalrodor.library.auth.R.array.week_all_string_array);
        // Stays empty for any day other than today, tomorrow or yesterday, which hides the status
        // line.
        String dateStatus = "";
        if (CalendarUtil.isToday(calendar)) {
            dateStatus = context.getString(com.dalrodor.library.auth.R.string.calendar_today);
        } else if (CalendarUtil.isTomorrow(calendar)) {
            dateStatus = context.getString(com.dalrodor.library.auth.R.string.calendar_tomorrow);
        } else if (CalendarUtil.isYesterday(calendar)) {
            dateStatus = context.getString(com.dalrodor.library.auth.R.string.calendar_yesterday);
        }
        showDateText(calendar.getMonth(), weekDayArray[weekIndex], calendar.getDay(), dateStatus);
    }

    @Override
    public void show() {
        // A show while the dialog is visible first dismisses it, then refreshes, so the date, save
        // state and marks reset to the entry.
        if (isShowing()) {
            dismiss();
        }
        refreshCalendar();
        super.show();
    }

    public static class Builder {
        private final Context context;
        private int mode;
        private WeeklyPlannerRecipeValidEntity entity;
        private DateSelectListener listener;

        private int month;
        private int day;

        public Builder(Context context, int mode, WeeklyPlannerRecipeValidEntity entity) {
            this.context = context;
            this.mode = mode;
            this.entity = entity;
        }

        /**
         * Each build creates a new dialog that holds this same builder.
         */
        public WeeklyPlannerMonthChangeDialog build() {
            return new WeeklyPlannerMonthChangeDialog(this);
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setListener(DateSelectListener listener) {
            this.listener = listener;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setEntity(WeeklyPlannerRecipeValidEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * A class with empty default methods, so a caller overrides only the callback its mode uses.
     */
    public static class DateSelectListener {
        public void onDateSelected(Calendar calendar, WeeklyPlannerRecipeValidEntity recipeValidEntity) {
        }

        public void onRangeSelected(Calendar calendar, WeeklyPlannerRecipeValidEntity recipeValidEntity, int month, int day) {
        }
    }
}
