package com.velronex.device.entity;

/**
 * Store information of scale calibration.
 */
public class CalibrationEntity {
  /**
   * Calibration step.
   */
  private ScaleStatus calibrationStep;
  /**
   * If it is calibrating, store true.
   */
  private boolean     isCalibrating = false;
  /**
   * If this is in the normal range, store true.
   */
  private boolean     isNormal      = false;
  /**
   * If this is in the Overload range, store true.
   */
  private boolean     isOverload    = false;
  /**
   * The weight of the item.
   */
  private long        weight        = 0L;

  /**
   * Null until a step is set; the field has no default.
   */
  public ScaleStatus getCalibrationStep() {
    return calibrationStep;
  }

  /**
   * Starts at 0, so a zero weight may also mean no reading has been stored yet.
   */
  public long getWeight() {
    return weight;
  }

  public boolean isCalibrating() {
    return isCalibrating;
  }

  public boolean isNormal() {
    return isNormal;
  }

  public boolean isOverload() {
    return isOverload;
  }

  /**
   * Each flag is set on its own; the class never keeps calibrating, normal and overload consistent
   * with each other.
   */
  public void setCalibrating(boolean calibrating) {
    isCalibrating = calibrating;
  }

  public void setCalibrationStep(ScaleStatus calibrationStep) {
    this.calibrationStep = calibrationStep;
  }

  public void setNormal(boolean normal) {
    isNormal = normal;
  }

  public void setOverload(boolean overload) {
    isOverload = overload;
  }

  public void setWeight(long weight) {
    this.weight = weight;
  }
}
