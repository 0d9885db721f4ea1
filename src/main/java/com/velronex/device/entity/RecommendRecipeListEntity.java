package com.velronex.device.entity;

import java.util.List;

/**
 * Recommend recipe list entity.
 */
public class RecommendRecipeListEntity {
  /**
   * Recipe list.
   */
  private List<RecommendRecipeEntity> results;

  /**
   * @return List<RecommendRecipeEntity>
   */
  public List<RecommendRecipeEntity> getResults() {
    // Null until set; there is no empty default.
    return results;
  }

  /**
   * Set List<RecommendRecipeEntity>
   */
  public void setResults(List<RecommendRecipeEntity> results) {
    this.results = results;
  }
}
