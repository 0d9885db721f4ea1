package com.velronex.device.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Recipe filter item data.
 */
public class RecipeFilterEntity implements Serializable {

  /**
   * RecipeFilterEntity constructor.
   */
  public RecipeFilterEntity() {
    //No implementation.
  }

  /**
   * RecipeFilterEntity constructor.
   *
   * @param categoryId Category id.
   * @param text       Category name.
   */
  public RecipeFilterEntity(long categoryId, String text) {
    this.categoryId = categoryId;
    this.text = text;
  }

  /**
   * RecipeFilterEntity constructor.
   *
   * @param categoryId  Category id.
   * @param text        Category name.
   * @param iconUrl     Category icon url.
   * @param pressIconUrl Category pressed icon url.
   */
  public RecipeFilterEntity(long categoryId, String text, String iconUrl, String pressIconUrl) {
    this.categoryId = categoryId;
    this.text = text;
    this.iconUrl = iconUrl;
    this.pressIconUrl = pressIconUrl;
  }

  /**
   * Category id.
   */
  private long   categoryId;
  /**
   * Category name.
   */
  private String text;
  /**
   * Category icon url.
   */
  private String iconUrl;
  /**
   * Category pressed icon url.
   */
  private String pressIconUrl;

  @Override
  public boolean equals(Object o) {
    // Equality uses only the text, so entries that differ only in id or icons count as equal.
    if (this == o) {
      return true;
    }
    if (o == null || RecipeFilterEntity.class != o.getClass()) {
      return false;
    }
    RecipeFilterEntity that = (RecipeFilterEntity) o;
    // Throws a NullPointerException when this text is null.
    return text.equals(that.text);
  }

  public long getCategoryId() {
    return categoryId;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getPressIconUrl() {
    return pressIconUrl;
  }

  public String getText() {
    return text;
  }

  @Override
  public int hashCode() {
    // Hashes only the text, to stay consistent with equals.
    return Objects.hash(text);
  }

  public void setCategoryId(long categoryId) {
    this.categoryId = categoryId;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setPressIconUrl(String pressIconUrl) {
    this.pressIconUrl = pressIconUrl;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return "RecipeFilterEntity{"
        + "categoryId=" + categoryId
        + ", text='" + text + '\''
        + ", iconUrl='" + iconUrl + '\''
        + ", pressIconUrl='" + pressIconUrl + '\''
        + '}';
  }
}
