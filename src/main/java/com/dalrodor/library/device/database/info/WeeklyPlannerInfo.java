/*
 * Holds one weekly planner row as a serializable value and converts it into a WeeklyPlannerEntity.
 * The caller supplies the user id and status, which this class does not carry, and every other
 * field is copied across unchanged.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;

import java.io.Serializable;

public class WeeklyPlannerInfo implements Serializable {

    private static final long serialVersionUID = 6845947227049368594L;

    private Long id;

    /**
     * It is a nullable value
     */
    private Long recipeId;

    /**
     * It is a nullable value
     */
    private Integer order;

    /**
     * It is a nullable value
     */
    private String plannedTime;

    /**
     * It is a nullable value
     */
    private String lastUpdateTime;

    public Long getId() {
        return this.id;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public Integer getOrder() {
        return this.order;
    }

    public String getPlannedTime() {
        return this.plannedTime;
    }

    public Long getRecipeId() {
        return this.recipeId;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * Builds a fresh entity from this object's fields plus the given userId and status. Nullable
     * fields pass through as they are, so a null order or planned time stays null in the entity.
     */
    public WeeklyPlannerEntity toEntity(Long userId, int status){
        WeeklyPlannerEntity entity = new WeeklyPlannerEntity();
        // The planner id is set only when one exists, so an unsaved planner leaves the entity's id
        // as the new entity holds it.
        if (id != null)
            entity.setPlannerId(id);
        entity.setRecipeId(recipeId);
        entity.setOrder(order);
        entity.setPlannedTime(plannedTime);
        entity.setLastUpdateTime(lastUpdateTime);
        entity.setUserId(userId);
        entity.setStatus(status);
        return entity;
    }
}
