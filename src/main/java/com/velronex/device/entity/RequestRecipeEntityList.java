/*
 * Adds the recipe list to the inherited paging counters; the list is null if it was never filled.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.RecipeEntity;

import java.util.List;

/**
 * The recipes of a search answer.
 */
public class RequestRecipeEntityList extends BaseListEntity {
    private List<RecipeEntity> recipes;

    public List<RecipeEntity> getRecipes() {
        return recipes;
    }
}
