/*
 * Represents a weekly planner item that cannot be dragged, moved or moved to another list. Its
 * item type stays default and it can never be selected.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.multilmove.item.ItemDrag;

public class WeeklyPlannerRecipeInvalidEntity extends WeeklyPlannerRecipeBaseEntity implements ItemDrag {
    private static final long serialVersionUID = 4906470701826102767L;

    public WeeklyPlannerRecipeInvalidEntity() {

    }

    /**
     * Copies every planner field from recipeEntity, but takes the item year, month and day from
     * calendar. If either argument is null, all fields keep their defaults. itemType, selection
     * and visibility are not copied.
     */
    public WeeklyPlannerRecipeInvalidEntity(WeeklyPlannerRecipeBaseEntity recipeEntity, Calendar calendar) {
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
     * All three ItemDrag checks return false, so the item stays fixed in place.
     */
    @Override
    public boolean isCanChangeRecycler() {
        return false;
    }

    @Override
    public boolean isCanDrag() {
        return false;
    }

    @Override
    public boolean isCanMove() {
        return false;
    }

    /**
     * Ignores the argument and always stores ITEM_TYPE_DEFAULT, so this item never enters the edit
     * type.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(WeeklyPlannerRecipeBaseEntity.ITEM_TYPE_DEFAULT);
    }

    @Override
    public void setSelect(boolean select) {
        super.setSelect(false);
    }
}
