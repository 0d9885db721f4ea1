package com.velronex.device.entity;

/**
 * List manual item.
 */
public class ListManualItem {
  //text resource id
  int textRes;
  //img resource id
  int imgRes;
  // Img  background resource id
  int imgBgRes;
  //Mode type.
  int modeType;

  /**
   * This constructor leaves the background resource at 0.
   */
  public ListManualItem(int textRes, int imgRes, int modeType) {
    this.textRes = textRes;
    this.imgRes = imgRes;
    this.modeType = modeType;
  }

  /**
   * Same as the three-argument form, with a background image resource added.
   */
  public ListManualItem(int textRes, int imgRes, int imgBgRes, int modeType) {
    this.textRes = textRes;
    this.imgRes = imgRes;
    this.imgBgRes = imgBgRes;
    this.modeType = modeType;
  }

  public int getImgBgRes() {
    return imgBgRes;
  }

  public int getImgRes() {
    return imgRes;
  }

  public int getModeType() {
    return modeType;
  }

  public int getTextRes() {
    return textRes;
  }
}
