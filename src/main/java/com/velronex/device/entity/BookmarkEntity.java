package com.velronex.device.entity;

/**
 * Bookmark information.
 */
public class BookmarkEntity {
  /**
   * Last updated info.
   */
  private String lastUpdated;

  /**
   * Translation id of this bookmark.
   */
  private Long   translationId;

  /**
   * Get the last updated info.
   *
   * @return Last updated info.
   */
  public String getLastUpdated() {
    // The value is kept as text; this class neither parses nor checks its format.
    return lastUpdated;
  }

  /**
   * Get the recipe's translation id.
   *
   * @return id
   */
  public Long getTranslationId() {
    // Boxed, so a bookmark with no translation id yields null rather than 0.
    return translationId;
  }

  /**
   * Set the last updated info.
   *
   * @param lastUpdated last updated info.
   */
  public void setLastUpdated(String lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  /**
   * Set the recipe's translation id.
   *
   * @param translationId translation id
   */
  public void setTranslationId(Long translationId) {
    this.translationId = translationId;
  }
}
