/*
 * Record of one user's rating of one recipe, with a numeric rating, an integer status and a
 * creation time kept as an unparsed string. Status values are given by the nested constants.
 */
package com.dalrodor.library.device.database.model;

public class UserRating {

  private Long id;
  private Long userId;
  private Long recipeId;
  private Integer rating;
  private Integer status;
  private String createTime;

  /**
   * Arguments go in the order id, userId, recipeId, rating, status, createTime.
   */
  public UserRating(Long id, Long userId,
      Long recipeId, Integer rating, Integer status, String createTime) {
    this.id = id;
    this.userId = userId;
    this.recipeId = recipeId;
    this.rating = rating;
    this.status = status;
    this.createTime = createTime;
  }

  public UserRating() {
  }

  public String getCreateTime() {
    return createTime;
  }

  public Long getId() {
    return id;
  }

  public Integer getRating() {
    return rating;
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

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setRating(Integer rating) {
    this.rating = rating;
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

  /**
   * Integer codes for the status field, 1 and 2. The field itself is a nullable Integer, so it
   * accepts any value, including null.
   */
  public static class Status {
    public static final int LOCAL_ADD = 1;
    public static final int RATING_LATER = 2;
  }

}
