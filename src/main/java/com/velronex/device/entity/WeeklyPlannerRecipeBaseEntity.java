/*
 * Models one recipe placed in a weekly planner, both as stored data and as a list item. The
 * planner fields (ids, order, status, timestamps, name, thumbnail) travel to the database through
 * toEntity. The item fields (year, month, day, type, selection, visibility) drive the list
 * display. fromRecyclerRecipe fills a new entry from a recipe, stamped with the current GMT time.
 * The valid and invalid subclasses copy these fields and set what an item may do.
 */
package com.velronex.device.entity;

import android.text.TextUtils;

import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.widget.multilmove.item.ItemData;
import com.dalrodor.library.util.TimeUtils;

import java.io.Serializable;

public class WeeklyPlannerRecipeBaseEntity implements Serializable, ItemData {
    /**
     * Item type values. A new object starts as ITEM_TYPE_DEFAULT.
     */
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_EDIT = 1;
    /**
     * Fixes the serialized form's version. Serializing also writes thumbnail, so ImageEntity must
     * be Serializable, or thumbnail must be null, for writeObject to succeed.
     */
    private static final long serialVersionUID = 1045596041946532286L;
    private Long plannerId;
    private Long recipeId;
    private Long translationId;
    private Integer order;
    private Integer status;
    private String lastUpdateTime;
    private String plannedTime;
    private String recipeName;
    private ImageEntity thumbnail;
    /**
     * 以下为item使用的数据
     */
    private int itemYear;
    private int itemMonth;
    private int itemDay;
    private int itemType = ITEM_TYPE_DEFAULT;
    private boolean isSelect;
    /**
     * Backs the ItemData visibility getter and setter. It starts at 0 and is protected so
     * subclasses can read it directly.
     */
    protected int visibility = 0;

    /**
     * A null recipe leaves the object unchanged. Otherwise it copies the recipe id, translation id
     * and name, and sets plannedTime to the current GMT time. plannerId, order, status and
     * lastUpdateTime keep their previous values.
     */
    public void fromRecyclerRecipe(RecyclerRecipeEntity recipeEntity) {
        if (recipeEntity == null) {
            return;
        }
        setRecipeId(recipeEntity.getId());
        setTranslationId(recipeEntity.getTranslationId());
        setPlannedTime(TimeUtils.clientGetGMT());
        setRecipeName(recipeEntity.getName());
        // Copies the thumbnail only when the recipe has one, so a thumbnail already set is not
        // cleared by null.
        if (recipeEntity.getThumbnail() != null) {
            setThumbnail(recipeEntity.getThumbnail());
        }
        // A missing planned time, or one shorter than ten characters, falls back to the current
        // GMT year, month and day.
        if (TextUtils.isEmpty(getPlannedTime()) || getPlannedTime().length() < 10) {
            setItemYear(Integer.parseInt(TimeUtils.clientGetGMT("yyyy")));
            setItemMonth(Integer.parseInt(TimeUtils.clientGetGMT("MM")));
            setItemDay(Integer.parseInt(TimeUtils.clientGetGMT("dd")));
        } else {
            // Reads a yyyy-MM-dd prefix by position: year from characters 0 to 3, month from 5 to
            // 6, day from 8 to 9. Non-digits in those places make Integer.parseInt throw
            // NumberFormatException.
            setItemYear(Integer.parseInt(getPlannedTime().substring(0, 4)));
            setItemMonth(Integer.parseInt(getPlannedTime().substring(5, 7)));
            setItemDay(Integer.parseInt(getPlannedTime().substring(8, 10)));
        }
    }

    public int getItemDay() {
        return itemDay;
    }

    public int getItemMonth() {
        return itemMonth;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemYear() {
        return itemYear;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Integer getOrder() {
        return order;
    }

    public String getPlannedTime() {
        return plannedTime;
    }

    public Long getPlannerId() {
        return plannerId;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public Integer getStatus() {
        return status;
    }

    public ImageEntity getThumbnail() {
        return thumbnail;
    }

    public Long getTranslationId() {
        return translationId;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setItemDay(int itemDay) {
        this.itemDay = itemDay;
    }

    public void setItemMonth(int itemMonth) {
        this.itemMonth = itemMonth;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemYear(int itemYear) {
        this.itemYear = itemYear;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPlannedTime(String plannedTime) {
        this.plannedTime = plannedTime;
    }

    public void setPlannerId(Long plannerId) {
        this.plannerId = plannerId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThumbnail(ImageEntity thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Builds a new database entity from the planner fields and the given userId. translationId,
     * recipeName, thumbnail and every item field are not carried over.
     */
    public WeeklyPlannerEntity toEntity(Long userId) {
        WeeklyPlannerEntity weeklyPlannerEntity = new WeeklyPlannerEntity();
        weeklyPlannerEntity.setPlannerId(plannerId);
        weeklyPlannerEntity.setRecipeId(recipeId);
        weeklyPlannerEntity.setUserId(userId);
        weeklyPlannerEntity.setOrder(order);
        weeklyPlannerEntity.setStatus(status);
        weeklyPlannerEntity.setPlannedTime(plannedTime);
        weeklyPlannerEntity.setLastUpdateTime(lastUpdateTime);
        return weeklyPlannerEntity;
    }
}
