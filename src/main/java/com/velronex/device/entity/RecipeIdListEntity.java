/*
 * Wraps a list of recipe id entries; the list is null until setRecipes is called.
 */
package com.velronex.device.entity;

import java.util.List;

/**
 * Recipe id list entity.
 */
public class RecipeIdListEntity {

  /**
   * RecipeIdList.
   */
  private List<RecipeIdEntity> recipes;

  public List<RecipeIdEntity> getRecipes() {
    return recipes;
  }

  public void setRecipes(List<RecipeIdEntity> recipes) {
    this.recipes = recipes;
  }
}
