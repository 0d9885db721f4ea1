/*
 * Plain holder for one history entry linking a user to a recipe and a translation, with a time and
 * a status. Every field is a nullable boxed type, and the no-argument constructor leaves them all
 * null for later setters.
 */
package com.dalrodor.library.device.database.model;

public class History {
    private Long id;
    private Long userId;
    private Long translationId;
    private Long recipeId;
    private Long time;
    private Integer status;

    public History() {

    }

    /**
     * Sets all six fields in declaration order. Any argument may be null, since nothing here
     * checks them.
     */
    public History(Long id, Long userId, Long translationId, Long recipeId, Long time, Integer status) {
        this.id = id;
        this.userId = userId;
        this.translationId = translationId;
        this.recipeId = recipeId;
        this.time = time;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTime() {
        return time;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Stored as given; this class does not fix a unit for the time value.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
