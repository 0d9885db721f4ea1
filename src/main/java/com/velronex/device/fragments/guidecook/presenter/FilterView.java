/*
 * View contract that receives four recipe filter lists, one for each group: taste, diet, cuisine
 * and category.
 */
package com.velronex.device.fragments.guidecook.presenter;

import com.velronex.device.entity.RecipeFilterEntity;

import java.util.List;

public interface FilterView {

    void showTasteFilters(List<RecipeFilterEntity> tastes);

    void showDietFilters(List<RecipeFilterEntity> diets);

    void showCuisineFilters(List<RecipeFilterEntity> cuisines);

    void showCategoryFilters(List<RecipeFilterEntity> categories);
}
