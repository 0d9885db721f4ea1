/*
 * One planner entry linking a recipe and a user to a planner id, with a position (order), a status
 * code and two time values kept as plain strings. No field is validated or derived, and all of
 * them are nullable boxed types, so missing values stay null rather than zero.
 */
package com.dalrodor.library.device.database.model;

public class WeeklyPlanner {

  private Long id;
  private Long plannerId;
  private Long recipeId;
  private Long userId;
  /**
   * The position within the planner. It is boxed, so it can be null, and nothing here keeps
   * positions unique.
   */
  private Integer order;
  private Integer status;
  private String lastUpdateTime;
  private String plannedTime;

  /**
   * Eight arguments in the order id, plannerId, recipeId, userId, order, status, lastUpdateTime,
   * plannedTime; the two time strings come last and are easy to swap.
   */
  public WeeklyPlanner(Long id, Long plannerId,
      Long recipeId, Long userId, Integer order, Integer status,
      String lastUpdateTime, String plannedTime) {
    this.id = id;
    this.plannerId = plannerId;
    this.recipeId = recipeId;
    this.userId = userId;
    this.order = order;
    this.status = status;
    this.lastUpdateTime = lastUpdateTime;
    this.plannedTime = plannedTime;
  }

  public WeeklyPlanner() {
  }

  public Long getId() {
    return id;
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

  public Integer getStatus() {
    return status;
  }

  public Long getUserId() {
    return userId;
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

  public void setPlannerId(Long plannerId) {
    this.plannerId = plannerId;
  }

  public void setRecipeId(Long recipeId) {
    this.recipeId = recipeId;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }
}
