package com.velronex.device.entity;

/**
 * Grid manual item entity.
 */
public class GridManualItem {
  //text  resource id
  int textRes;
  //img resource id
  int imgRes;
  //Mode type.
  int modeType;

  /**
   * Text and image are resource ids; the mode type is kept as given.
   */
  public GridManualItem(int textRes, int imgRes, int modeType) {
    this.textRes = textRes;
    this.imgRes = imgRes;
    this.modeType = modeType;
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
