/*
 * Holds a list of IngredientCategoryEntity. getIngredientCategoryEntity returns the whole list and
 * setIngredientCategoryEntity replaces it; both work on the ingredientCategories field, which is
 * null until set.
 */
package com.dalrodor.library.net.entity;

import java.util.List;

public class IngredientCategoryListEntity {
    private List<IngredientCategoryEntity> ingredientCategories;

    public List<IngredientCategoryEntity> getIngredientCategoryEntity() {
        return ingredientCategories;
    }

    public void setIngredientCategoryEntity(List<IngredientCategoryEntity> ingredientCategories) {
        this.ingredientCategories = ingredientCategories;
    }
}
