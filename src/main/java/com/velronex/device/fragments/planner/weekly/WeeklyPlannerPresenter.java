/*
 * Drives one week page of a recipe planner: it builds seven day columns from the week's calendars,
 * loads each day's planned recipes through a WeeklyPlannerTask query, and fills a
 * RecipeListHolderManager per column for the view. Delete, move and reorder change the in-memory
 * columns first, write through WeeklyPlannerManager or LocalDataManager, then read the week again.
 * The mode field gates the flow: in edit or cache mode, loaded results are not shown; their range
 * goes into WeeklyPlannerCache, and restoreCache replays it once mode is back to 0. The active and
 * pagerIdle flags silence callbacks while the page is inactive or the pager scrolls. setDateRange,
 * setAdapterViewCallback and setWeekDays are expected to run before loadData.
 */
package com.velronex.device.fragments.planner.weekly;

import android.util.Pair;
import android.view.View;

import app.download.LocalDataManager;
import app.device.core.data.WeeklyPlannerCache;
import app.planner.adapter.RecipeListHolderManager;
import app.planner.adapter.WeeklyPlannerDayItem;
import app.recipe.query.CalendarDatesQuery;
import app.recipe.query.WeeklyPlannerTask;
import app.sync.WeeklyPlannerManager;

import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeDayEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeInvalidEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.fragments.guidecook.presenter.RxPresenter;
import com.velronex.device.interfaces.OnWeeklyPlannerActionListener;
import com.velronex.device.interfaces.OnWeeklyPlannerRecipeListItemClickListener;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.item.ItemData;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener of every day's RecipeListHolderManager, since setWeekDays passes
 * this, and as the pager-to-page callback returned by asPagerCallback.
 */
public class WeeklyPlannerPresenter extends RxPresenter implements OnWeeklyPlannerRecipeListItemClickListener,
        OnWeeklyPlannerActionListener.ViewPagerToAdapterView {
    private final WeeklyPlannerView view;
    /**
     * Set true by the constructor; when false, loaded results, calendar maps, restoreCache and
     * each doOn handler except doViewPagerScrollStateChanged are ignored.
     */
    private boolean active;
    /**
     * Receives doLoadData and doOnRecipeChangeSelect; loadData and applyLoadedData call it without
     * a null check, so it must be set before either runs.
     */
    private OnWeeklyPlannerActionListener.AdapterViewToViewPager adapterViewCallback;
    /**
     * The page's calendars; index 0 and index 6 give the first and last day of every range string
     * built here.
     */
    private List<Calendar> weekDays = new ArrayList<>();
    /**
     * One item per weekday column, rebuilt by setWeekDays; column i lines up with weekDays.get(i)
     * and with the i-th list of a loaded result.
     */
    private List<WeeklyPlannerDayItem> dayItems = new ArrayList<>(7);
    /**
     * Column indexes whose date falls outside minDate..endDate, matched by isDayEnabled.
     */
    private List<Integer> disabledDays = new ArrayList<>();

    // 0 normal, 1 edit, 2 cache
    private int mode = 0;
    /**
     * Sent to the adapter callback as whether the page holds recipes on an in-range day;
     * applyLoadedData sets it.
     */
    private boolean hasValidRecipes = false;
    /**
     * False while the pager scrolls; item clicks, menus and long clicks are dropped until it is
     * true again.
     */
    private boolean pagerIdle = true;

    /**
     * startDate and endDate bound which days get recipe entities in buildDayEntities; minDate and
     * endDate bound which days are enabled in setWeekDays.
     */
    private Calendar startDate = new Calendar();
    private Calendar endDate = new Calendar();
    private Calendar minDate = new Calendar();
    private int rangeType;

    /**
     * Must run before setWeekDays, which reads minDate and endDate to mark days valid; otherwise
     * the default Calendar instances are used.
     */
    public void setDateRange(int rangeType, Calendar startDate, Calendar endDate, Calendar minDate) {
        this.rangeType = rangeType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.minDate = minDate;
    }

    public void setAdapterViewCallback(OnWeeklyPlannerActionListener.AdapterViewToViewPager adapterViewCallback) {
        this.adapterViewCallback = adapterViewCallback;
    }

    public WeeklyPlannerPresenter(WeeklyPlannerView view) {
        this.view = view;

        setActive(true);
    }

    /**
     * Collects the selected recipes from every column, switches each column back to normal mode,
     * deletes the entries by planner id across the whole week and then reloads the week.
     */
    public void deleteSelectedRecipes() {
        // Range strings run from the start of weekDays[0] to the last second of weekDays[6], so
        // weekDays must hold at least seven entries.
        String fromTime = String.format("%s-%s-%s 00:00:00", weekDays.get(0).getYearString(),  weekDays.get(0).getMonthString(), weekDays.get(0).getDayString());
        String toTime = String.format("%s-%s-%s 23:59:59", weekDays.get(6).getYearString(),  weekDays.get(6).getMonthString(), weekDays.get(6).getDayString());

        List<WeeklyPlannerRecipeBaseEntity> validEntities = new ArrayList<>();
        for (WeeklyPlannerDayItem recipeList : dayItems) {
            if(recipeList.getViewHolderManager() instanceof RecipeListHolderManager) {
                RecipeListHolderManager recipeListHolderManager = (RecipeListHolderManager) recipeList.getViewHolderManager();
                List<WeeklyPlannerRecipeBaseEntity> removeList = recipeListHolderManager.removeSelected();
                validEntities.addAll(removeList);
                recipeListHolderManager.setNormalMode();
            }
        }
        view.setDeleteEnabled(validEntities.size()>1);

        List<Long> plannerIds= new ArrayList<>();
        for(WeeklyPlannerRecipeBaseEntity validEntity: validEntities){
            plannerIds.add(validEntity.getPlannerId());
        }
        // The week is read again once the removal is written, so the read does not bring it back.
        WeeklyPlannerManager.getInstance().deletePlanners(plannerIds,UserManager.getInstance().getUserId(), fromTime, toTime,
                this::reloadWeek);
    }

    /**
     * Removes one recipe from the column at index page and deletes its stored entry at its planned
     * time; page serves as the day column index, and any page at or past dayItems.size() returns
     * with no change.
     */
    public void deleteRecipe(int page, int column, WeeklyPlannerRecipeValidEntity entity) {
        if (dayItems == null || dayItems.isEmpty() || (page + 1) > dayItems.size()) {
            return;
        }
        ((RecipeListHolderManager) dayItems.get(page).getViewHolderManager())
                .removeRecipe(entity);
        view.showRecipeRemoved();
        // The week is read again once the removal is written, so the read does not bring it back.
        WeeklyPlannerManager.getInstance().removePlanner(entity.getPlannerId(), UserManager.getInstance().getUserId(),
                entity.getPlannedTime(), this::reloadWeek);
    }

    /**
     * The recipe leaves its source column at once but joins a target column only when date lies in
     * this week; a date outside the week just drops it from this page, and the stored change is
     * written before the reload.
     */
    public void moveRecipeToDay( Calendar date, WeeklyPlannerRecipeValidEntity entity, int entityIndexOfPage, int entityIndexOfColumn) {
        if (dayItems == null || dayItems.isEmpty())return;

        long userId = UserManager.getInstance().getUserId();
        // Read before the entity is changed below, so updatePlanner still gets the old planned
        // time to find the entry.
        String fromTime = entity.getPlannedTime();
        // toTime ends the target day and targetTime starts it; the moved entry's new planned time
        // is targetTime.
        String toTime = String.format("%s-%s-%s 23:59:59", date.getYearString(), date.getMonthString(), date.getDayString());
        String targetTime = String.format("%s-%s-%s 00:00:00", date.getYearString(), date.getMonthString(), date.getDayString());

        /* Move this recipe to where it belongs. */
        boolean isSameWeek = CalendarUtil.dayHasInWeek(weekDays, date);
        if (dayItems.get(entityIndexOfPage).getViewHolderManager() instanceof RecipeListHolderManager) {
            RecipeListHolderManager manager = (RecipeListHolderManager) dayItems.get(entityIndexOfPage).getViewHolderManager();
            manager.removeRecipe(entity);
        }
        if (isSameWeek) {
            // Turns the calendar's weekday value into the column index used for dayItems.
            int targetIndex = CalendarUtil.calendarWeekFormatToItemColumnIndex(date.getWeek());
            if (dayItems.get(targetIndex).getViewHolderManager() instanceof RecipeListHolderManager) {
                RecipeListHolderManager manager = (RecipeListHolderManager) dayItems.get(targetIndex).getViewHolderManager();
                // The entity is changed in place with the new time and date parts before it is
                // added, so the target column shows the new day before the reload.
                entity.setLastUpdateTime(TimeUtils.clientGetGMT());
                entity.setPlannedTime(targetTime);
                entity.setItemYear(date.getYear());
                entity.setItemMonth(date.getMonth());
                entity.setItemDay(date.getDay());
                manager.addRecipe(entity);
            }
        }

        // The week is read again once the new date is written.
        WeeklyPlannerManager.getInstance().updatePlanner(userId, entity.getPlannerId(), targetTime, fromTime, toTime,
                this::reloadWeek);

        view.showRecipeMoved();
    }

    /**
     * Mode returns to normal first; the target day's order and the moved recipe's date are then
     * written to LocalDataManager, and only after that is the week synced.
     */
    public void saveRecipeOrder(ItemData movedEntity, int fromPosition, int fromColumn, int toPosition, int toColumn) {
        mode = 0;

        RxHelper.single(singleEmitter -> {
            // A drop back onto its start slot changes nothing: only the cached range is replayed,
            // and because no value is emitted the sync in onSuccess does not run.
            boolean noNeedToSave = fromPosition == toPosition && fromColumn == toColumn;
            if (noNeedToSave) {
                restoreCache();
                return;
            }

            // Only recipes on in-range days are saved; any other item also ends without emitting.
            if (!(movedEntity instanceof WeeklyPlannerRecipeValidEntity))
                return;

            /* Update planner order. */
            for (int calendarCount = 0; calendarCount < dayItems.size(); calendarCount++) {
                RecipeListHolderManager recipeListHolderManager = (RecipeListHolderManager) dayItems.get(calendarCount).getViewHolderManager();
                for (int recipeCount = 0; recipeCount < recipeListHolderManager.getDataList().size(); recipeCount++) {
                    WeeklyPlannerRecipeBaseEntity entity = recipeListHolderManager.getDataList().get(recipeCount);
                    /* Only update the target day. */
                    if (calendarCount == toPosition) {
                        entity.setOrder(recipeCount);
                        if (recipeCount == toColumn) {
                            /* Update the planned time of the moved recipe. */
                            WeeklyPlannerRecipeDayEntity weeklyPlannerRecipeDayEntity = dayItems.get(calendarCount).getDayEntity();
                            String plannedTime = String.format(Locale.getDefault(), "%s-%s-%s 00:00:00",
                                    weeklyPlannerRecipeDayEntity.getYearSting(), weeklyPlannerRecipeDayEntity.getMonthString(), weeklyPlannerRecipeDayEntity.getDayString());
                            entity.setPlannedTime(plannedTime);
                            entity.setItemYear(weeklyPlannerRecipeDayEntity.getYear());
                            entity.setItemMonth(weeklyPlannerRecipeDayEntity.getMonth());
                            entity.setItemDay(weeklyPlannerRecipeDayEntity.getDay());
                        }
                    }
                }
            }

            /* Save planner order. */
            RecipeListHolderManager toPositionRecipeList = (RecipeListHolderManager) dayItems.get(toPosition).getViewHolderManager();
            // Every entity of the target day is written, not just the moved one, so that day's new
            // order is stored as a whole.
            for (WeeklyPlannerRecipeBaseEntity validEntity : toPositionRecipeList.getDataList()) {
                LocalDataManager.getInstance().updateWeeklyPlannerRecipe(validEntity.toEntity(UserManager.getInstance().getUserId()));
            }

            singleEmitter.onSuccess("");
        }, new RxHelper.BaseSingleObserver<Object>() {
            @Override
            public void onSuccess(Object s) {
                // After the local write, the week range is synced with no completion callback and
                // the calendar map is read again.
                Calendar startCalendar = WeeklyPlannerPresenter.this.weekDays.get(0);
                Calendar endCalendar = WeeklyPlannerPresenter.this.weekDays.get(6);
                String fromTime = String.format("%s-%s-%s 00:00:00", startCalendar.getYearString(), startCalendar.getMonthString(), startCalendar.getDayString());
                String toTime = String.format("%s-%s-%s 23:59:59", endCalendar.getYearString(), endCalendar.getMonthString(), endCalendar.getDayString());
                WeeklyPlannerManager.getInstance().syncPlanners(fromTime, toTime, null);

                observeCalendarMap();
            }
        });

    }

    /**
     * Rebuilds all seven columns for a new week, each with its own RecipeListHolderManager, and
     * hands them to the view before any recipes load.
     */
    public void setWeekDays(List<Calendar> weekDays) {
        this.weekDays = weekDays;
        // Note Prepare
        dayItems.clear();
        for (int i = 0; i < 7; i++) {
            dayItems.add(new WeeklyPlannerDayItem(new RecipeListHolderManager(this)));
        }

        // Note Initial
        List<WeeklyPlannerRecipeDayEntity> weeklyPlannerRecipeDayEntities = new ArrayList<>();
        for (int i = 0; i < dayItems.size(); i++) {
            Calendar calendar = weekDays.get(i);
            // A day is valid between minDate and endDate; startDate is not checked here, so a day
            // before startDate but after minDate is enabled yet gets no entities from
            // buildDayEntities.
            boolean isValidDate = CalendarUtil.isCalendarInRange(calendar, minDate.getYear(), minDate.getMonth(), minDate.getDay(), endDate.getYear(), endDate.getMonth(), endDate.getDay());

            weeklyPlannerRecipeDayEntities.add(new WeeklyPlannerRecipeDayEntity(i + 1, i, calendar, isValidDate));
            if (!isValidDate) {
                // Disabled column indexes are appended here and later matched by isDayEnabled.
                disabledDays.add(i);
            }
        }

        for (int i = 0; i < weeklyPlannerRecipeDayEntities.size(); i++) {
            dayItems.get(i).setDayEntity(weeklyPlannerRecipeDayEntities.get(i));
        }

        view.showCacheItems(dayItems);
    }

    public void setActive (boolean active) {
        this.active = active;
    }

    /**
     * Linear scan of disabledDays; an empty list enables every position.
     */
    public boolean isDayEnabled(int position) {
        if (disabledDays.isEmpty()) return true;
        for (Integer disable : disabledDays) {
            if (position == disable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns this same presenter, which also handles doOnRefresh, doLoginSuccess and the edit
     * status events.
     */
    public OnWeeklyPlannerActionListener.ViewPagerToAdapterView asPagerCallback() {
        return this;
    }

    public void showDateRange() {
        view.showDateRange(startDate, endDate, rangeType);
    }

    /**
     * Cache mode makes applyLoadedData store the requested range instead of showing it, until a
     * handler sets mode back to 0.
     */
    public void enterCacheMode(){
        mode = 2;
    }

    /**
     * Runs WeeklyPlannerTask for the current user and the language from LocalDataManager over
     * startTime..endTime and passes its per-day lists, with the same range, to applyLoadedData.
     */
    private void loadPlannerRange(String startTime, String endTime) {
        RxHelper.maybe(new WeeklyPlannerTask(
                UserManager.getInstance().getUserId(),
                LocalDataManager.getInstance().getLanguage(),
                startTime,
                endTime),
                new RxHelper.BaseMaybeObserver<List<ArrayList<WeeklyPlannerRecipeBaseEntity>>>() {
                    @Override
                    public void onSuccess(List<ArrayList<WeeklyPlannerRecipeBaseEntity>> recipeBaseEntityList) {
                        applyLoadedData(recipeBaseEntityList, startTime, endTime);
                    }
                });
    }

    /**
     * Expects one list per weekday in column order, at least as many as dayItems, because list i
     * is paired with column i.
     */
    private void applyLoadedData(List<ArrayList<WeeklyPlannerRecipeBaseEntity>> recipeBaseEntityList, String startTime, String endTime) {
        if (!active) {
            return;
        }

        if(mode == 1 || mode == 2){
            LogUtils.Jacob("data to cache");
            // While editing, only the requested range and its type are remembered; restoreCache
            // reloads it once editing ends.
            WeeklyPlannerCache.getInstance().saveCachedRange(new Pair<>(startTime,endTime), rangeType);
            return;
        }

        // With no entries on any day, the empty state is shown, the adapter is told there are no
        // recipes, and the columns keep their previous lists.
        if (!hasAnyData(recipeBaseEntityList)) {
            view.showEmpty();
            LogUtils.Jacob("adapterList.isEmpty()");
            adapterViewCallback.doLoadData(false);
            return;
        }

        view.showContent();

        for (int i = 0; i < dayItems.size(); i++) {
            RecipeListHolderManager recipeListHolderManager = (RecipeListHolderManager)dayItems.get(i).getViewHolderManager();
            if (dayItems.get(i) != null && dayItems.get(i).getDayEntity() != null) {
                boolean isValid = dayItems.get(i).getDayEntity().isValid();

                ArrayList<? extends WeeklyPlannerRecipeBaseEntity> entities =
                        buildDayEntities(weekDays.get(i), recipeBaseEntityList.get(i), isValid);

                // Only a valid day with at least one entity sets hasValidRecipes; an invalid day
                // still receives its entries, wrapped as invalid.
                if (isValid && entities.size() > 0) {
                    hasValidRecipes = true;
                }

                recipeListHolderManager.setEntities(entities);
            }
        }

        adapterViewCallback.doLoadData(hasValidRecipes);

        observeCalendarMap();
    }

    /**
     * Wraps a day's raw entries as valid or invalid entities for calendar, or returns an empty
     * list when calendar falls outside startDate..endDate.
     */
    private ArrayList<? extends WeeklyPlannerRecipeBaseEntity> buildDayEntities(Calendar calendar, List<WeeklyPlannerRecipeBaseEntity> weeklyPlannerRecipeBaseEntities, boolean isValid) {
        ArrayList<WeeklyPlannerRecipeBaseEntity> listOfEntities = new ArrayList<>();
        ArrayList<WeeklyPlannerRecipeBaseEntity> listOfValidEntities = new ArrayList<>();

        // Compares year, then month, then day against each bound: in startDate's year and month, a
        // day one before startDate's day returns empty, while startDate's own day passes.
        if (calendar.getYear() < startDate.getYear() || calendar.getYear() > endDate.getYear()) {
            return listOfEntities;
        } else if (calendar.getYear() == startDate.getYear()) {
            if (calendar.getMonth() < startDate.getMonth()
                    || (calendar.getMonth() == startDate.getMonth() && calendar.getDay() < startDate.getDay())) {
                return listOfEntities;
            }
        }
        if (calendar.getYear() == endDate.getYear()) {
            if (calendar.getMonth() > endDate.getMonth()
                    || (calendar.getMonth() == endDate.getMonth() && calendar.getDay() > endDate.getDay())) {
                return listOfEntities;
            }
        }

        if (isValid){
            for (WeeklyPlannerRecipeBaseEntity weeklyPlannerRecipeBaseEntity :weeklyPlannerRecipeBaseEntities){
                listOfValidEntities.add(new WeeklyPlannerRecipeValidEntity(weeklyPlannerRecipeBaseEntity, calendar));
            }
            return listOfValidEntities;
        }
        else {
            for (WeeklyPlannerRecipeBaseEntity weeklyPlannerRecipeBaseEntity :weeklyPlannerRecipeBaseEntities) {
                listOfEntities.add(new WeeklyPlannerRecipeInvalidEntity(weeklyPlannerRecipeBaseEntity, calendar));
            }
        }
        return listOfEntities;
    }

    /**
     * False when the columns are not built, the result holds no lists or every list is empty;
     * seven lists with one entry only in the last still return true.
     */
    private boolean hasAnyData(List<ArrayList<WeeklyPlannerRecipeBaseEntity>> recipeBaseEntityList) {
        if (dayItems == null || dayItems.isEmpty() || recipeBaseEntityList.isEmpty()) {
            LogUtils.Jacob("not init or empty data");
            return false;
        }

        for (ArrayList<WeeklyPlannerRecipeBaseEntity> plannerRecipeBaseEntities : recipeBaseEntityList) {
            if (plannerRecipeBaseEntities.size() > 0) {
                return true;
            }
        }
        LogUtils.Jacob("entityList is empty");
        return false;
    }

    /**
     * Used by the three edit status handlers to ignore status changes on a page with no recipes.
     */
    private boolean hasSelectedRecipe() {
        // Note Check data
        if (dayItems != null && !dayItems.isEmpty()) {
            for (int i = 0; i < dayItems.size(); i++) {
                if (dayItems.get(i) != null && dayItems.get(i).getViewHolderManager() != null) {
                    RecipeListHolderManager holder = (RecipeListHolderManager) dayItems.get(i).getViewHolderManager();

                    // Returns true as soon as any column holds a recipe, not when something is
                    // selected.
                    if (!holder.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Note Restore cache after edit mode
    private void restoreCache() {
        // Reloads whenever a range was cached while editing.
        if (WeeklyPlannerCache.getInstance().getCachedRange() != null) {
            if(!active) return;
            LogUtils.Jacob("exist cache data");
            Pair<String,String> range = WeeklyPlannerCache.getInstance().getCachedRange();
            loadPlannerRange(range.first,range.second);
            // The cache is cleared as soon as the reload is started, so a second call before new
            // caching finds nothing to replay.
            WeeklyPlannerCache.getInstance().clearCache();
        }
        else {
            LogUtils.Jacob("no cache data");
        }
    }

    /**
     * Reads the date-to-calendar map and forwards each emission to the view while the presenter is
     * active.
     */
    private void observeCalendarMap() {
        RxHelper.observable(new CalendarDatesQuery(), new RxHelper.BaseObserver<Map<String, Calendar>>() {

            @Override
            public void onNext(Map<String, Calendar> stringCalendarMap) {
                if (!active) {
                    return;
                }
                view.showDayCalendars(stringCalendarMap);
            }
        });
    }

    /**
     * True when any column holds a selected recipe; in edit mode each item click reports this to
     * the adapter.
     */
    private boolean hasCheckedItem() {
        if (dayItems == null || dayItems.isEmpty()) return false;
        for (WeeklyPlannerDayItem item : dayItems) {
            if (item.getViewHolderManager() instanceof RecipeListHolderManager &&
                    ((RecipeListHolderManager) item.getViewHolderManager()).hasSelected())
                return true;
        }

        return false;
    }

    @Override
    public void doOnParentPause() {
        if (!active) {
            return;
        }
        view.doOnParentPause();
    }

    @Override
    public void doOnParentResume() {
        if (!active) {
            return;
        }
        view.doOnParentResume();
    }

    /**
     * Leaves edit mode: resets mode, redraws the default items and replays any range cached while
     * editing.
     */
    @Override
    public void doOnRecipeDefaultStatus() {
        if (!active) {
            return;
        }
        if (!hasSelectedRecipe()) return;

        mode = 0;
        view.showDefaultItems(dayItems);
        restoreCache();
    }

    @Override
    public void doOnRecipeDelete() {
        if (!active) {
            return;
        }
        if (!hasSelectedRecipe()) return;
        mode = 0;

        // Deletion runs before restoreCache, so the replayed range is requested after the selected
        // recipes are taken out of the columns.
        deleteSelectedRecipes();
        restoreCache();
    }

    @Override
    public void doOnRecipeEditStatus() {
        if (!active) {
            return;
        }
        if (!hasSelectedRecipe()) return;
        // In edit mode, item clicks report selection instead of opening details, and incoming
        // loads are cached.
        mode = 1;
        view.enableEditMode(dayItems);
    }

    @Override
    public void doOnRefresh() {
        if (!active) {
            return;
        }
        loadData();
    }

    @Override
    public void doLoginSuccess() {
        if (!active) {
            return;
        }
        loadData();
    }

    @Override
    public void doViewPagerScrollStateChanged(boolean isPagerIdle) {
        pagerIdle = isPagerIdle;
    }

    /**
     * Reads the current week again from local data and refreshes the calendar map, without the
     * remote sync that loadData adds; each write above uses it as its completion.
     */
    public void reloadWeek() {
        Calendar startCalendar = weekDays.get(0);
        Calendar endCalendar = weekDays.get(6);
        String startDate = String.format("%s-%s-%s 00:00:00", startCalendar.getYearString(), startCalendar.getMonthString(), startCalendar.getDayString());
        String endDate = String.format("%s-%s-%s 23:59:59", endCalendar.getYearString(), endCalendar.getMonthString(), endCalendar.getDayString());

        loadPlannerRange(startDate, endDate);
        observeCalendarMap();
    }

    /**
     * Loads the week twice: first from local data, then again after syncPlanners over the same
     * range calls back, so stored data shows first and synced data replaces it.
     */
    public void loadData() {

        // The login prompt appears only while active; an inactive presenter without a login goes
        // on to load.
        if (!UserManager.getInstance().deviceIsLogin() && active) {
            view.showLoginRequired();
            return;
        }

        // Outside edit and cache mode, the adapter gets the previous hasValidRecipes value before
        // the new load completes.
        if (mode != 1 && mode != 2) {
            adapterViewCallback.doLoadData(hasValidRecipes);
        }

        Calendar startCalendar = weekDays.get(0);
        Calendar endCalendar = weekDays.get(6);
        String startTime = String.format("%s-%s-%s 00:00:00", startCalendar.getYearString(), startCalendar.getMonthString(), startCalendar.getDayString());
        String endTime = String.format("%s-%s-%s 23:59:59", endCalendar.getYearString(), endCalendar.getMonthString(), endCalendar.getDayString());

        loadPlannerRange(startTime, endTime);
        observeCalendarMap();

        RxHelper.single(emitter ->
                        WeeklyPlannerManager.getInstance().syncPlanners(startTime, endTime, () ->
                                emitter.onSuccess(new Pair<>(startTime, endTime)))
                ,
                new RxHelper.BaseSingleObserver<Pair<String, String>>() {
                    @Override
                    public void onSuccess(Pair<String, String> pair) {
                        loadPlannerRange(pair.first, pair.second);
                    }
                });
    }

    @Override
    public void onItemMenuClick(View view, int position, int column, WeeklyPlannerRecipeBaseEntity recipe) {
        if (!pagerIdle) {
            return;
        }

        // Menus open only for recipes on in-range days.
        if (!(recipe instanceof WeeklyPlannerRecipeValidEntity)) {
            return;
        }
        WeeklyPlannerRecipeValidEntity recipeEntity = (WeeklyPlannerRecipeValidEntity) recipe;
        this.view.showItemMenu(view, recipeEntity,  position,  column);
    }

    @Override
    public void onRecipeItemClick(View view, int allPosition, int subPosition, WeeklyPlannerRecipeBaseEntity itemInfo) {
        if (!pagerIdle) {
            return;
        }

        // Mode 1 reports whether anything is selected, mode 0 opens the recipe detail, and mode 2
        // does nothing.
        if (mode == 1) {
            this.adapterViewCallback.doOnRecipeChangeSelect(hasCheckedItem());
        } else {
            if (mode == 0 && itemInfo != null) {
                this.view.openRecipeDetail(itemInfo.getRecipeId());
            }
        }
    }

    @Override
    public void onRecipeItemLongClick(View view, BaseViewHolder sourceHolder, BaseViewHolder targetHolder) {
        if (!pagerIdle) {
            return;
        }
        this.view.showRecipeLongClick(targetHolder);
    }

}
