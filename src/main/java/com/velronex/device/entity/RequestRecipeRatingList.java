/*
 * Holds a list of recipe rating records alongside whatever BaseListEntity carries. The list is
 * stored and returned as the same instance, with no copy or null check, so it stays null until
 * set.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.info.RecipeRatingInfo;

import java.util.List;

public class RequestRecipeRatingList extends BaseListEntity {

    private List<RecipeRatingInfo> recipeRatings;

    public List<RecipeRatingInfo> getRecipeRatings() {
        return recipeRatings;
    }

    public void setRecipeRatings(List<RecipeRatingInfo> recipeRatings) {
        this.recipeRatings = recipeRatings;
    }
}
