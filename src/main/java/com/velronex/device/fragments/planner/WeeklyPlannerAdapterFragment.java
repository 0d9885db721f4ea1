/*
 * Shows one week of a meal planner as a seven-column grid of day items, with a calendar strip
 * locked to that week and placeholder layouts for the signed-out and empty states. A
 * WeeklyPlannerPresenter holds the planner state and calls back through the WeeklyPlannerView
 * methods here to switch layouts, fill the adapter, change item modes and show toasts. The date
 * range and page index come from the arguments written by newInstance, or else default to a
 * three-year span around the current year. Dragging a recipe switches the presenter into cache
 * mode, refuses days it reports as disabled, and saves the new order on drop. onResume registers
 * with RecipeDataManager and rebuilds or reactivates the presenter before loading; onPause
 * unregisters it and marks the presenter inactive.
 */
package com.velronex.device.fragments.planner;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.planner.adapter.RecipeListHolderManager;
import app.planner.adapter.WeeklyPlannerDayItem;

import com.velronex.device.dialog.WeeklyPlannerMonthChangeDialog;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.planner.weekly.WeeklyPlannerPresenter;
import com.velronex.device.fragments.planner.weekly.WeeklyPlannerView;
import com.velronex.device.interfaces.OnWeeklyPlannerActionListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.WeeklyPlannerMenuPopupWindow;
import com.velronex.device.widget.data.RecipeDataManager;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.device.widget.calendar.base.CalendarView;
import com.dalrodor.library.device.widget.multilmove.adapter.BaseItemAdapter;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.helper.ItemDragHelper;
import com.dalrodor.library.device.widget.multilmove.listener.OnItemDragListener;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;
import java.util.Map;

import device.state.listener.DeviceListenerHub;

public class WeeklyPlannerAdapterFragment extends BaseFragment implements WeeklyPlannerView, RecipeDataManager.OnRecipeDataChangeListener {

    private WeeklyPlannerPresenter weekPresenter;
    private ItemDragHelper dragHelper;
    private OnWeeklyPlannerActionListener.AdapterViewToViewPager actionListener;

    private LinearLayout noLoginLayout, emptyDataLayout;
    private CommonTextView loginTextView, addRecipeTextView;
    private RecyclerView recyclerView;

    private WeeklyPlannerMenuPopupWindow recipePopup;
    private CalendarView calendarView; // for date range
    private BaseItemAdapter adapter;
    private WeeklyPlannerMonthChangeDialog editDialog;
    private WeeklyPlannerMonthChangeDialog.Builder editDialogBuilder;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weekly_planner_adapter;
    }

    @Override
    protected void initViews() {
        /* presenter callback */
        weekPresenter = new WeeklyPlannerPresenter(this);
        /* init data */
        Bundle bundle = getArguments();
        if (bundle != null) {
            weekPresenter.setDateRange(
                    bundle.getInt("key_page_index"),
                    (Calendar) bundle.getSerializable("key_start_calendar"),
                    (Calendar) bundle.getSerializable("key_end_calendar"),
                    (Calendar) bundle.getSerializable("key_default_calendar")
            );
        } else {
            // Without arguments the fragment still works, with page index 0 and a range built from
            // the device clock.
            LogUtils.Jacob("initIntent data error");
            // If the GMT year is Y, the range runs from Y-1, month 1, day 1 to Y+1, month 12, day
            // 31, with months counted from 1.
            int baseYear = Integer.parseInt(TimeUtils.clientGetGMT("yyyy"));
            /* min date */
            Calendar min = new Calendar();
            min.setYear(baseYear - 1);
            min.setMonth(1);
            min.setDay(1);
            /* max date */
            Calendar max = new Calendar();
            max.setYear(baseYear + 1);
            max.setMonth(12);
            max.setDay(31);
            /* default date */
            Calendar selected = new Calendar();
            // The three dash-separated parts are year, month and day; zero-padded parts such as
            // "07" parse to 7.
            String[] parts = TimeUtils.clientGetGMT("yyyy-MM-dd").split("-");
            selected.setYear(Integer.parseInt(parts[0]));
            selected.setMonth(Integer.parseInt(parts[1]));
            selected.setDay(Integer.parseInt(parts[2]));

            weekPresenter.setDateRange(0, min, max, selected);
        }
    }

    /**
     * @return The ViewPager callback, or null when there is no presenter
     */
    public OnWeeklyPlannerActionListener.ViewPagerToAdapterView getPagerCallback() {
        // Null before initViews has run and again after onDestroy clears the presenter.
        if (weekPresenter == null) {
            return null;
        }
        // The presenter itself is returned as the pager callback, after asPagerCallback is called
        // on it.
        weekPresenter.asPagerCallback();
        return weekPresenter;
    }

    /**
     * Null until bindContentView has found the view.
     */
    public CalendarView getCalendarView() {
        return calendarView;
    }

    private void loadWeekData() {
        // The range is pushed to the presenter first; then the week currently shown by
        // calendarView is read and handed over, so calendarView must already be bound.
        weekPresenter.showDateRange();
        weekPresenter.setWeekDays(calendarView.getCurrentWeekCalendars());
    }

    @Override
    protected void bindContentView(View root) {
        // All views are looked up before the init calls below, which use recyclerView, the two
        // text views and calendarView.
        recyclerView = root.findViewById(R.id.fragment_weekly_planner_adapter_recyclerView);

        calendarView = root.findViewById(R.id.fragment_weekly_planner_adapter_calendar);
        noLoginLayout = root.findViewById(R.id.fragment_weekly_planner_adapter_ll_no_login);
        emptyDataLayout = root.findViewById(R.id.fragment_weekly_planner_adapter_ll_empty_data);
        loginTextView = root.findViewById(R.id.fragment_weekly_planner_adapter_tv_login);
        addRecipeTextView = root.findViewById(R.id.fragment_weekly_planner_adapter_tv_add_recipe);

        initRecyclerView();
        initClickListeners();
        loadWeekData();
    }

    private void initClickListeners() {
        // Clicks on the login and add-recipe texts are sent to this fragment's onClick.
        RxHelper.preventRepeatedClicks(this, loginTextView, addRecipeTextView);
        // actionListener is null here unless setActionListener was called before the views were
        // bound.
        weekPresenter.setAdapterViewCallback(actionListener);
    }

    private void initRecyclerView() {
        // Seven columns, one per day of the week.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        adapter = new BaseItemAdapter();
        // The drag helper works on this recycler and gets its touches through onTouchEvent below.
        dragHelper = new ItemDragHelper(recyclerView);
        dragHelper.setOnItemDragListener(new ItemDragListener());
        recyclerView.setAdapter(adapter);

        // Hidden until the presenter calls showContent.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Uses the drag state kept by OnItemDragListener (the dragged item and its start day and
     * position) to tell the presenter where a recipe was dropped.
     */
    private class ItemDragListener extends OnItemDragListener {
        @Override
        public void onDragFinish(RecyclerView recyclerView, int currentDay, int currentPosition) {
            super.onDragFinish(recyclerView, currentDay, currentPosition);

            // The grid is redrawn before the move is passed to the presenter with the start day
            // and position and the drop day and position.
            adapter.notifyDataSetChanged();
            weekPresenter.saveRecipeOrder(dragItemData, originalRecyclerPosition, originalItemPosition, currentDay, currentPosition);
        }

        @Override
        public void onDragStart() {
            super.onDragStart();
            weekPresenter.enterCacheMode();
        }

        @Override
        public boolean onRecyclerChanged(RecyclerView lastRecycler, RecyclerView currentRecycler,
                                         int lastRecyclerPosition, int currentRecyclerPosition,
                                         int lastItemPosition, int currentItemPosition) {
            // Returning false refuses moves into a day the presenter reports as disabled and skips
            // the base handling for that move.
            if (!weekPresenter.isDayEnabled(currentRecyclerPosition)) {
                return false;
            }
            return super.onRecyclerChanged(lastRecycler, currentRecycler, lastRecyclerPosition, currentRecyclerPosition, lastItemPosition, currentItemPosition);
        }
    }

    /** popup window of recipe menu **/

    private void initRecipePopup() {
        // One popup is kept while it is open; the dismiss listener clears the field so the next
        // showItemMenu builds a fresh one.
        if (recipePopup != null) {
            return;
        }
        recipePopup = new WeeklyPlannerMenuPopupWindow(context);
        recipePopup.setOnDismissListener(() -> recipePopup = null);
        recipePopup.setOnPlannerMenuClickListener((actionType, entity, dayIndex, mealIndex) -> {
            // Menu actions with no recipe are ignored.
            if (entity == null) {
                return;
            }
            switch (actionType) {
                // Action 0 opens the date dialog, action 1 deletes the recipe from its day and
                // meal slot, and any other value does nothing.
                case 0:
                    showEditDialog(entity, dayIndex, mealIndex);
                    break;

                case 1:
                    weekPresenter.deleteRecipe(dayIndex, mealIndex, entity);
                    break;
            }
        });
    }

    @Override
    public void showItemMenu(View anchorView, WeeklyPlannerRecipeValidEntity entity, int dayIndex, int mealIndex) {
        initRecipePopup();
        recipePopup.showMenuAt(anchorView, entity, dayIndex, mealIndex);
    }

    /** popup window of date pick dialog **/

    private void showEditDialog(WeeklyPlannerRecipeValidEntity entity, int dayIndex, int mealIndex) {
        // The dialog and its builder are made once, with the first entity; later calls reuse them
        // and only update the fields below.
        if (editDialog == null) {
            editDialogBuilder = new WeeklyPlannerMonthChangeDialog.Builder(context, 0, entity);
            editDialogBuilder.setListener(new WeeklyPlannerMonthChangeDialog.DateSelectListener() {

                @Override
                public void onRangeSelected(Calendar select, WeeklyPlannerRecipeValidEntity entity, int dayIndex, int dayPosition) {
                    // The chosen date, recipe and indices go straight to the presenter, which
                    // moves the recipe.
                    weekPresenter.moveRecipeToDay(select, entity, dayIndex, dayPosition);
                }

            });
            editDialog = editDialogBuilder.build();
        }
        // dayIndex and mealIndex are passed through the builder's setMonth and setDay setters as
        // they stand.
        editDialogBuilder.setMonth(dayIndex);
        editDialogBuilder.setDay(mealIndex);
        editDialogBuilder.setEntity(entity);
        editDialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is left to the drag helper, whose result is returned unchanged.
        return dragHelper.onTouch(event);
    }

    /** override methods that lifecycle of views **/

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionListener != null) {
            actionListener = null;
        }
        /* destroy important elements */
        if (weekPresenter != null) {
            // The presenter is marked inactive before the reference is dropped; onResume rebuilds
            // it when the field is null.
            weekPresenter.setActive(false);
            weekPresenter = null;
        }
        if (editDialog != null) {
            editDialog = null;
        }
        if (editDialogBuilder != null) {
            editDialogBuilder = null;
        }
        // Clears the listeners on the process-wide hub instance, not just those this fragment
        // added.
        DeviceListenerHub.getInstance().clearListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        RecipeDataManager.getInstance().unregister(this);
        weekPresenter.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so the fragment gets data-change
        // calls only while resumed.
        RecipeDataManager.getInstance().register(this);
        if (weekPresenter == null) {
            // After onDestroy the presenter is rebuilt from the arguments, with the same steps
            // bindContentView runs, reusing the views that are already bound.
            initViews();
            initClickListeners();
            loadWeekData();
        } else {
            weekPresenter.setActive(true);
        }
        // Data is reloaded on every resume, whether the presenter was rebuilt or only reactivated.
        weekPresenter.loadData();
    }

    @Override
    public void doOnParentResume() {
        // The parent's resume only restores data-change calls and leaves the presenter's active
        // flag as it is.
        RecipeDataManager.getInstance().register(this);
    }

    @Override
    public void doOnParentPause() {
        RecipeDataManager.getInstance().unregister(this);
    }

    /** override methods that define presenter callback **/

    @Override
    public void showContent() {
        // showContent, showLoginRequired and showEmpty each make exactly one of the grid, the
        // empty layout and the login layout visible.
        recyclerView.setVisibility(View.VISIBLE);
        emptyDataLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoginRequired() {
        recyclerView.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCacheItems(List<WeeklyPlannerDayItem> itemList) {
        // Replaces the adapter's items with the list from the presenter.
        adapter.setDataItems(itemList);
    }

    @Override
    public void showDefaultItems(List<WeeklyPlannerDayItem> itemList) {
        // Skipped if the fragment is detached, its activity is gone or finishing, or its root view
        // is not built.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || rootView == null) {
            return;
        }
        for (WeeklyPlannerDayItem item : itemList) {
            // Only items whose holder manager is a RecipeListHolderManager change mode; no notify
            // call is made here.
            if (item.getViewHolderManager() instanceof RecipeListHolderManager) {
                ((RecipeListHolderManager) item.getViewHolderManager()).setNormalMode();
            }
        }
    }

    @Override
    public void enableEditMode(List<WeeklyPlannerDayItem> itemList) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || rootView == null) {
            return;
        }
        for (WeeklyPlannerDayItem item : itemList) {
            if (item.getViewHolderManager() instanceof RecipeListHolderManager) {
                ((RecipeListHolderManager) item.getViewHolderManager()).setSelectMode();
            }
        }
    }

    @Override
    public void setDeleteEnabled(boolean selected) {
        // true shows the plural removed message and false the singular one, after the grid is
        // redrawn.
        adapter.notifyDataSetChanged();
        component.getToastManager().showTopRightToast(
                selected ? context.getString(com.dalrodor.library.auth.R.string.recipes_removed)
                        : context.getString(com.dalrodor.library.auth.R.string.recipe_removed)
        );
    }

    @Override
    public void showRecipeMoved() {
        component.getToastManager().showTopRightToast(context.getString(com.dalrodor.library.auth.R.string.calendar_recipe_date_saved));
    }

    @Override
    public void showRecipeRemoved() {
        adapter.notifyDataSetChanged();
        component.getToastManager().showTopRightToast(context.getString(com.dalrodor.library.auth.R.string.recipe_removed));
    }

    @Override
    public void showRecipeLongClick(BaseViewHolder holder) {
        // A long press starts a drag through the helper, which then calls ItemDragListener.
        dragHelper.startDrag(holder);
    }

    @Override
    public void openRecipeDetail(Long recipeId) {
        Bundle bundle = new Bundle();
        // recipeId is unboxed here, so a null id throws a NullPointerException.
        bundle.putLong("key_recipe_id", recipeId);
        // Uses the inherited presenter field, not weekPresenter, to open the detail screen with
        // the recipe id.
        presenter.openFragmentById(304, bundle, false);
    }

    /** override method to manage addition contents or views **/

    @Override
    public void showDateRange(Calendar min, Calendar max, int weekIndex) {
        // The calendar is limited to the min to max range before it is scrolled within it.
        calendarView.setRange(min.getYear(), min.getMonth(), min.getDay(), max.getYear(), max.getMonth(), max.getDay());
        // weekIndex + 1 and 2 are passed to find the first day of this page's week counted from
        // min, and the calendar scrolls to that day.
        Calendar calendar = CalendarUtil.getFirstCalendarStartWithMinCalendar(min.getYear(), min.getMonth(), min.getDay(), weekIndex + 1, 2);
        calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());

        // Both week and month scrolling are turned off, so the calendar stays on this page's week.
        calendarView.setWeekViewScrollable(false);
        calendarView.setMonthViewScrollable(false);
    }

    @Override
    public void showDayCalendars(Map<String, Calendar> dateList) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || rootView == null) {
            return;
        }
        // The map keyed by strings is given to the calendar as its marked dates, once the same
        // attached-state check as above passes.
        calendarView.setSchemeDate(dateList);
    }

    /** click handling **/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_weekly_planner_adapter_tv_login) {
            // With no listener set, taps on these texts do nothing.
            if (actionListener != null) {
                actionListener.doOnStartLogin();
            }
        } else if (id == R.id.fragment_weekly_planner_adapter_tv_add_recipe) {
            if (actionListener != null) {
                actionListener.doGoExplorePage();
            }
        }
    }

    /**
     * The presenter only gets this listener when initClickListeners runs, so a listener set later
     * is used by onClick but not by the presenter until it is rebuilt.
     */
    public void setActionListener(OnWeeklyPlannerActionListener.AdapterViewToViewPager listener) {
        actionListener = listener;
    }

    /** fragment factory methods **/

    public static WeeklyPlannerAdapterFragment newInstance(Calendar min, Calendar max, Calendar selectDate, int pageIndex) {
        // The keys written here are the ones initViews reads back into the presenter.
        WeeklyPlannerAdapterFragment fragment = new WeeklyPlannerAdapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_page_index", pageIndex);
        bundle.putSerializable("key_start_calendar", min);
        bundle.putSerializable("key_end_calendar", max);
        bundle.putSerializable("key_default_calendar", selectDate);
        fragment.setArguments(bundle);
        return fragment;
    }
}
