/*
 * View contract for a recipe detail screen. It shows the recipe, its info, cooking and favorite
 * state, serving sizes with their bounds, loading, empty and error states, messages and a dialog,
 * and it can also hide the keyboard or navigate back.
 */
package com.velronex.device.fragments.guidecook.presenter;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;

import java.util.List;

public interface RecipeDetailView {
    void showMessage(String errMsg, String tag);

    void refreshRecipe();

    /**
     * updateServing receives both the chosen ServingSizeEntity and the recipe and serving ids,
     * plus a completion flag.
     */
    void updateServing(boolean isCompleted, ServingSizeEntity entity,
                       long recipeId, long servingId);

    void showDialog();

    void showCooking(RecyclerRecipeEntity recipe);

    void showRecipeDetail(RecyclerRecipeEntity recipe);

    void showRecipeInfo(RecipeInfo info);

    void showServing(long servingName, int min, int max);

    void hideKeyboard();

    void showFavorite(RecyclerRecipeEntity recipe);

    void setLoadingVisible(boolean isVisible);

    void navigateBack();

    void showError();

    void showLoading();

    void showEmpty();

    void showServingSizes(long servingSizeId, List<ServingSizeEntity> servingSizes);

    void setFavoriteState(boolean isFavorite);


}
