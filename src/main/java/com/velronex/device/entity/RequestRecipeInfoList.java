/*
 * Adds a page's recipe records to the inherited paging counters; the list is null if it was never
 * filled.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.info.RecipeInfo;

import java.util.List;

/**
 * A page of recipes of the recipe sync.
 */
public class RequestRecipeInfoList extends BaseListEntity {
    private List<RecipeInfo> recipes;

    public List<RecipeInfo> getRecipes() {
        return recipes;
    }
}
