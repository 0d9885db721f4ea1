/*
 * Wraps a single recipe record for one recipe's update; it is null if the answer carried none.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.info.RecipeInfo;

/**
 * The current version of one recipe from the cloud.
 */
public class RequestRecipeUpdateEntity {
    private RecipeInfo recipe;

    public RecipeInfo getRecipe() {
        return recipe;
    }
}
