/*
 * Pairs one meal-type filter with the recipes listed under it; both fields are set independently
 * and start as null.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

/**
 * RecipeTypeListEntity.
 */
public class RecipeTypeListEntity {
  /**
   * Cooking type entity.
   */
  private RecipeFilterEntity        mealTypeEntity;
  /**
   * Recipe list.
   */
  private List<RecyclerRecipeEntity> recipeList;

  public RecipeFilterEntity getMealTypeEntity() {
    return mealTypeEntity;
  }

  public List<RecyclerRecipeEntity> getRecipeList() {
    return recipeList;
  }

  public void setMealTypeEntity(RecipeFilterEntity mealTypeEntity) {
    this.mealTypeEntity = mealTypeEntity;
  }

  public void setRecipeList(List<RecyclerRecipeEntity> recipeList) {
    this.recipeList = recipeList;
  }

  /**
   * Embeds the filter's own toString and the list's, for example
   * "RecipeTypeListEntity{mealTypeEntity=RecipeFilterEntity{...}, recipeList=[...]}"; null fields
   * print as "null".
   */
  @Override
  public String toString() {
    return "RecipeTypeListEntity{"
        + "mealTypeEntity=" + mealTypeEntity
        + ", recipeList=" + recipeList
        + '}';
  }
}
