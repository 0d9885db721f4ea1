/*
 * Display contract driven by the weekly planner presenter: content, empty and login states, day
 * columns in default, edit or cached form, recipe menus, move and removal feedback, and parent
 * pause and resume.
 */
package com.velronex.device.fragments.planner.weekly;

import android.view.View;

import app.planner.adapter.WeeklyPlannerDayItem;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

import java.util.List;
import java.util.Map;

public interface WeeklyPlannerView {
    void showContent();
    void showItemMenu(View view, WeeklyPlannerRecipeValidEntity validEntity, int position, int column);
    void showDateRange(Calendar startDate, Calendar endDate, int rangeType);
    void showRecipeLongClick(BaseViewHolder baseViewHolder);
    void openRecipeDetail(Long recipeId);
    void showDayCalendars(Map<String,Calendar> map);
    void doOnParentPause();
    void doOnParentResume();
    void enableEditMode(List<WeeklyPlannerDayItem> dayItems);
    /**
     * The presenter passes true when more than one recipe was removed in a batch delete.
     */
    void setDeleteEnabled(boolean enabled);
    void showCacheItems(List<WeeklyPlannerDayItem> dayItems);
    void showDefaultItems(List<WeeklyPlannerDayItem> dayItems);
    void showRecipeMoved();
    void showEmpty();
    void showRecipeRemoved();
    void showLoginRequired();
}
