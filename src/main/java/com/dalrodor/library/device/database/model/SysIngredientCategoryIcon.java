/*
 * Plain value holder for one icon row: a Long id and two URL strings, iconUrl and pressIconUrl,
 * read and written only through getters and setters.
 */
package com.dalrodor.library.device.database.model;

public class SysIngredientCategoryIcon {

  private Long id;
  private String iconUrl;
  private String pressIconUrl;

  public SysIngredientCategoryIcon() {
  }

  /**
   * Arguments go in the order id, iconUrl, pressIconUrl; the no-argument constructor leaves all
   * three null.
   */
  public SysIngredientCategoryIcon(Long id, String iconUrl, String pressIconUrl) {
    this.id = id;
    this.iconUrl = iconUrl;
    this.pressIconUrl = pressIconUrl;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public Long getId() {
    return id;
  }

  public String getPressIconUrl() {
    return pressIconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;

  }

  public void setId(Long id) {
    this.id = id;

  }

  public void setPressIconUrl(String pressIconUrl) {
    this.pressIconUrl = pressIconUrl;

  }
}
