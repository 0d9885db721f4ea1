/*
 * Holds one history row in memory and converts it both ways: fromModel fills this entity from a
 * stored History, and getAddHistoryEntity builds a fresh entry from a list recipe. The two toModel
 * methods turn the entity back into a row. toModelFromService keeps the id and status as they are.
 * toModelFromAdd drops the id and forces status 1, so an entry cooked on the device is stored
 * under a new key and stays marked as unsent.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.History;

/**
 * One cooked recipe in the history of a user. Status 0 is an entry that matches the server,
 * 1 one cooked on the device and not yet sent, 2 one removed on the device and not yet sent.
 */
public class HistoryEntity {

    /** Status of an entry added on the device and waiting to be sent. */
    public static final int STATUS_PENDING = 1;

    /**
     * Row key; entries built by getAddHistoryEntity leave it null.
     */
    private Long historyId;

    private Long userId;

    private Long translationId;

    private Long recipeId;

    /**
     * Epoch milliseconds of the cooking; 0 when the stored row had no time.
     */
    private long time;

    private int status;

    /**
     * Entry for a recipe cooked now by the given user, waiting to be sent.
     */
    public HistoryEntity getAddHistoryEntity(RecyclerRecipeEntity recipe, Long userId) {
        // Builds a separate entity and leaves this one untouched, so any instance can be used to
        // call it; historyId stays null.
        HistoryEntity entity = new HistoryEntity();
        entity.setRecipeId(recipe.getId());
        entity.setTranslationId(recipe.getTranslationId());
        entity.setUserId(userId);
        // The cooked time is taken at the moment of the call.
        entity.setTime(System.currentTimeMillis());
        entity.setStatus(STATUS_PENDING);
        return entity;
    }

    /**
     * Overwrites this entity in place and returns it for chaining; a null history leaves every
     * field as it was. A null time or status becomes 0, so a row without a status reads as one
     * that matches the server.
     */
    public HistoryEntity fromModel(History history) {
        if (history != null) {
            historyId = history.getId();
            userId = history.getUserId();
            translationId = history.getTranslationId();
            recipeId = history.getRecipeId();
            time = history.getTime() == null ? 0 : history.getTime();
            status = history.getStatus() == null ? 0 : history.getStatus();
        }
        return this;
    }

    /**
     * Row as the server (or this entity) gives it, with its id and status.
     */
    public History toModelFromService() {
        return new History(historyId, userId, translationId, recipeId, time, status);
    }

    /**
     * Row of an entry added on the device: the database gives it its key, and it waits to be
     * sent.
     */
    public History toModelFromAdd() {
        return new History(null, userId, translationId, recipeId, time, STATUS_PENDING);
    }

    public Long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(Long historyId) {
        this.historyId = historyId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
