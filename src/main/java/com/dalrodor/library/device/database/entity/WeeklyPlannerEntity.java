/*
 * Represents one weekly-planner entry (planner, recipe and user ids, order, planned time and last
 * update time) plus a local sync status, and converts it to and from the WeeklyPlanner model.
 * fromModel copies the model's status unchanged, while the two toModel variants ignore the stored
 * status and stamp a fixed one, LOCAL_ADD or LOCAL_SYNC, depending on which method the caller
 * picks.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.WeeklyPlanner;

import java.io.Serializable;

public class WeeklyPlannerEntity implements Serializable
{
    /**
     * Status codes for the status field, numbered 0 to 3.
     */
    public final static int LOCAL_SYNC = 0;

    public final static int LOCAL_ADD = 1;

    public static final int LOCAL_DELETE = 2;

    public static final int LOCAL_CHANGE = 3;

    private static final long serialVersionUID = -6232230993672648432L;

    /**
     * Both time values are kept as strings and passed through without parsing.
     */
    private String lastUpdateTime;

    private Integer order;

    private String plannedTime;

    private Long plannerId;

    private Long recipeId;

    private Integer status;

    private Long userId;

    /**
     * Returns a fresh entity and leaves this one unchanged; weeklyPlanner must not be null, since
     * its getters are called without a check.
     */
    public WeeklyPlannerEntity fromModel(WeeklyPlanner weeklyPlanner)
    {
        WeeklyPlannerEntity weeklyPlannerEntity = new WeeklyPlannerEntity();

        weeklyPlannerEntity.setPlannerId(weeklyPlanner.getPlannerId());
        weeklyPlannerEntity.setRecipeId(weeklyPlanner.getRecipeId());
        weeklyPlannerEntity.setUserId(weeklyPlanner.getUserId());
        weeklyPlannerEntity.setOrder(weeklyPlanner.getOrder());
        weeklyPlannerEntity.setStatus(weeklyPlanner.getStatus());
        weeklyPlannerEntity.setLastUpdateTime(weeklyPlanner.getLastUpdateTime());
        weeklyPlannerEntity.setPlannedTime(weeklyPlanner.getPlannedTime());

        return weeklyPlannerEntity;
    }

    public String getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public Integer getOrder()
    {
        return order;
    }

    public String getPlannedTime()
    {
        return plannedTime;
    }

    public Long getPlannerId()
    {
        return plannerId;
    }

    public Long getRecipeId()
    {
        return recipeId;
    }

    public Integer getStatus()
    {
        return status;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrder(Integer order)
    {
        this.order = order;
    }

    public void setPlannedTime(String plannedTime)
    {
        this.plannedTime = plannedTime;
    }

    public void setPlannerId(Long plannerId)
    {
        this.plannerId = plannerId;
    }

    public void setRecipeId(Long recipeId)
    {
        this.recipeId = recipeId;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    /**
     * Always sets status to LOCAL_ADD whatever this entity holds; for example an entity with
     * status 3 (LOCAL_CHANGE) yields a model with status 1.
     */
    public WeeklyPlanner toModelFromAdd()
    {
        WeeklyPlanner weeklyPlanner = new WeeklyPlanner();

        weeklyPlanner.setPlannerId(plannerId);
        weeklyPlanner.setRecipeId(recipeId);
        weeklyPlanner.setUserId(userId);
        weeklyPlanner.setOrder(order);
        weeklyPlanner.setStatus(LOCAL_ADD);
        weeklyPlanner.setLastUpdateTime(lastUpdateTime);
        weeklyPlanner.setPlannedTime(plannedTime);

        return weeklyPlanner;
    }

    /**
     * Same copy as toModelFromAdd, except that the status is forced to LOCAL_SYNC (0).
     */
    public WeeklyPlanner toModelFromService()
    {
        WeeklyPlanner weeklyPlanner = new WeeklyPlanner();

        weeklyPlanner.setPlannerId(plannerId);
        weeklyPlanner.setRecipeId(recipeId);
        weeklyPlanner.setUserId(userId);
        weeklyPlanner.setOrder(order);
        weeklyPlanner.setStatus(LOCAL_SYNC);
        weeklyPlanner.setLastUpdateTime(lastUpdateTime);
        weeklyPlanner.setPlannedTime(plannedTime);

        return weeklyPlanner;
    }
}
