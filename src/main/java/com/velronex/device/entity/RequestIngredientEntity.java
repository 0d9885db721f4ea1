/*
 * Holds a batch of system ingredient records together with a total count. Nothing here keeps total
 * in step with the list size.
 */
package com.velronex.device.entity;

import com.dalrodor.library.device.database.info.SysIngredientInfo;

import java.util.List;

/**
 * Ingredient list entity.
 */
public class RequestIngredientEntity {

  /**
   * Ingredients list.
   */
  private List<SysIngredientInfo> ingredients;

  /**
   * Ingredients total.
   */
  private int total;

  public List<SysIngredientInfo> getIngredients() {
    return ingredients;
  }

  public int getTotal() {
    return total;
  }

  public void setIngredients(List<SysIngredientInfo> ingredients) {
    this.ingredients = ingredients;
  }

  public void setTotal(int total) {
    this.total = total;
  }
}
