/*
 * Represents a weekly planner item that may be dragged, moved and moved between lists. It can be
 * built from a recipe or copied from another planner item on a chosen calendar day.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.multilmove.item.ItemDrag;

public class WeeklyPlannerRecipeValidEntity extends WeeklyPlannerRecipeBaseEntity implements ItemDrag {
    private static final long serialVersionUID = 8724822219903961052L;

    public WeeklyPlannerRecipeValidEntity() {

    }

    /**
     * Delegates to fromRecyclerRecipe. A null recipe gives an object with all fields at their
     * defaults.
     */
    public WeeklyPlannerRecipeValidEntity(RecyclerRecipeEntity recipeEntity) {
        fromRecyclerRecipe(recipeEntity);
    }

    /**
     * Copies every planner field from recipeEntity, but takes the item date from calendar. If
     * either argument is null, all fields keep their defaults. itemType, selection and visibility
     * are not copied.
     */
    public WeeklyPlannerRecipeValidEntity(WeeklyPlannerRecipeBaseEntity recipeEntity, Calendar calendar) {
        if (recipeEntity == null || calendar == null) {
            return;
        }
        this.setPlannerId(recipeEntity.getPlannerId());
        this.setRecipeId(recipeEntity.getRecipeId());
        this.setTranslationId(recipeEntity.getTranslationId());
        this.setOrder(recipeEntity.getOrder());
        this.setStatus(recipeEntity.getStatus());
        this.setLastUpdateTime(recipeEntity.getLastUpdateTime());
        this.setPlannedTime(recipeEntity.getPlannedTime());
        this.setRecipeName(recipeEntity.getRecipeName());
        this.setThumbnail(recipeEntity.getThumbnail());
        this.setItemYear(calendar.getYear());
        this.setItemMonth(calendar.getMonth());
        this.setItemDay(calendar.getDay());

    }

    /**
     * All three ItemDrag checks return true, unlike the invalid variant.
     */
    @Override
    public boolean isCanChangeRecycler() {
        return true;
    }

    @Override
    public boolean isCanDrag() {
        return true;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }
}
