/*
 * Deprecated holder for a user's favorite (ids, last-updated time, status and an optional
 * RecipeInfo) that converts to and from the Favorite model. fromModel reads the favorite's id into
 * favoriteId, but toModel writes back only user, translation, time and status, so neither the id
 * nor recipeEntity reaches the new Favorite.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Favorite;

import java.io.Serializable;

@Deprecated
public class FavoriteInfo implements Serializable
{
    public final static int SYNC = 0;

    public final static int LOCAL_ADD = 1;

    public final static int LOCAL_DELETE = 2;

    private static final long serialVersionUID = 5226276842701561173L;

    private Long favoriteId;

    private Long lastUpdated;

    private RecipeInfo recipeEntity;

    private Integer status;

    private Long translationId;

    private Long userId;

    public FavoriteInfo()
    {
    }

    public FavoriteInfo(Favorite favorite)
    {
        fromModel(favorite);
    }

    /**
     * A null favorite is ignored; recipeEntity is never set here and has to be supplied through
     * setRecipeEntity.
     */
    public void fromModel(Favorite favorite)
    {
        if (favorite != null)
        {
            userId = favorite.getUserId();
            translationId = favorite.getTranslationId();
            lastUpdated = favorite.getLastUpdated();
            status = favorite.getStatus();
            favoriteId = favorite.getId();
        }
    }

    public Long getFavoriteId()
    {
        return favoriteId;
    }

    public Long getLastUpdated()
    {
        return lastUpdated;
    }

    public RecipeInfo getRecipeEntity()
    {
        return recipeEntity;
    }

    public Integer getStatus()
    {
        return status;
    }

    public Long getTranslationId()
    {
        return translationId;
    }

    public Long getUserId()
    {
        return userId;
    }

    /**
     * These setters take primitives and box them into the Long and Integer fields, so they cannot
     * clear a value to null; only setUserId accepts null.
     */
    public void setFavoriteId(long favoriteId)
    {
        this.favoriteId = favoriteId;
    }

    public void setLastUpdated(long lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public void setRecipeEntity(RecipeInfo recipeEntity)
    {
        this.recipeEntity = recipeEntity;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTranslationId(long translationId)
    {
        this.translationId = translationId;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public Favorite toModel()
    {
        Favorite favorite = new Favorite();

        favorite.setUserId(userId);
        favorite.setTranslationId(translationId);
        favorite.setLastUpdated(lastUpdated);
        favorite.setStatus(status);

        return favorite;
    }

}
