/*
 * Holds one favourite row for the app and converts it from and to the Favorite database model,
 * mapping a missing key to 0 and back.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Favorite;

/**
 * A favourite (bookmark) of one user on a recipe translation. Status 0 is a bookmark that matches
 * the server, 1 one added on the device and not yet sent.
 */
public class FavoriteEntity {

    private long favoriteId;

    private int status;

    /**
     * A nullable Long, so a missing translation id passes through both conversions as null.
     */
    private Long translationId;

    private long lastUpdated;

    private long userId;

    /**
     * Set only through setRecipeEntity; toModel does not carry it.
     */
    private RecyclerRecipeEntity recipeEntity;

    public FavoriteEntity() {
    }

    public FavoriteEntity(Favorite model) {
        // A null id, status or last-update time from the model becomes 0.
        favoriteId = model.getId() == null ? 0 : model.getId();
        status = model.getStatus() == null ? 0 : model.getStatus();
        translationId = model.getTranslationId();
        lastUpdated = model.getLastUpdated() == null ? 0 : model.getLastUpdated();
        userId = model.getUserId();
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRecipeEntity(RecyclerRecipeEntity recipeEntity) {
        this.recipeEntity = recipeEntity;
    }

    /**
     * Row keyed by the favourite id; an id of 0 lets the database give the row its key.
     */
    public Favorite toModel() {
        // Status, translation id, update time and user id pass through unchanged; only the id is
        // mapped.
        return new Favorite(favoriteId == 0 ? null : favoriteId, status, translationId, lastUpdated, userId);
    }
}
