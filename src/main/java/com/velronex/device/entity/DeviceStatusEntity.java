package com.velronex.device.entity;

/**
 * This is a device entity,The returned device can be used for voice control.
 */
public class DeviceStatusEntity {
  /**
   * Cooking Mode
   */
  private int     cookMode;
  /**
   * Timestamp Long of string
   */
  private long    timeStamp;
  /**
   * Current TimerInfo
   */
  private String  commandType;
  /**
   * Cooking RecipeID
   */
  private long    recipeID;
  /**
   * Recipe General Translations Translation ID
   */
  private long    translationID;
  /**
   * Current StepIndex
   */
  private int     stepIndex;
  /**
   * Step ID
   */
  private long    stepID;
  /**
   * Recipe General Translations Limited Name
   */
  private String  recipeName;
  /**
   * Recipe Image Landscape
   */
  private String  recipeImage;
  /**
   * Used to show multi-timeline
   */
  private long    remainingTime;
  /**
   * Used to show timer
   */
  private long    totalTime;
  /**
   * Used to show single-timeline
   */
  private long    runningTime;
  /**
   * Timer type(1: inapp 2. external )
   */
  private int     type;
  /**
   * If now is in the prepared time.
   */
  private boolean isPreHeat;
  /**
   * If now is in up timer.
   */
  private boolean isUpwardTimer;

  /**
   * Plain holder of device status; no field is derived or checked here.
   */
  public String getCommandType() {
    return commandType;
  }

  public int getCookMode() {
    return cookMode;
  }

  public long getRecipeID() {
    return recipeID;
  }

  public String getRecipeImage() {
    return recipeImage;
  }

  public String getRecipeName() {
    return recipeName;
  }

  /**
   * Remaining, total and running times are stored as given; in the shown code no setter converts
   * units or clamps values.
   */
  public long getRemainingTime() {
    return remainingTime;
  }

  public long getRunningTime() {
    return runningTime;
  }

  public long getStepID() {
    return stepID;
  }

  public int getStepIndex() {
    return stepIndex;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public long getTotalTime() {
    return totalTime;
  }

  public long getTranslationID() {
    return translationID;
  }

  /**
   * Type follows the timer convention 1 for in-app and 2 for external, but the setter accepts any
   * int.
   */
  public int getType() {
    return type;
  }

  public boolean isPreHeat() {
    return isPreHeat;
  }

  /**
   * An upward timer counts up, so remaining time alone does not give the shown value.
   */
  public boolean isUpwardTimer() {
    return isUpwardTimer;
  }

  public void setCommandType(String commandType) {
    this.commandType = commandType;
  }

  public void setCookMode(int cookMode) {
    this.cookMode = cookMode;
  }

  public void setPreHeat(boolean preHeat) {
    isPreHeat = preHeat;
  }

  public void setRecipeID(long recipeID) {
    this.recipeID = recipeID;
  }

  public void setRecipeImage(String recipeImage) {
    this.recipeImage = recipeImage;
  }

  public void setRecipeName(String recipeName) {
    this.recipeName = recipeName;
  }

  public void setRemainingTime(long remainingTime) {
    this.remainingTime = remainingTime;
  }

  public void setRunningTime(long runningTime) {
    this.runningTime = runningTime;
  }

  public void setStepID(long stepID) {
    this.stepID = stepID;
  }

  public void setStepIndex(int stepIndex) {
    this.stepIndex = stepIndex;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setTotalTime(long totalTime) {
    this.totalTime = totalTime;
  }

  public void setTranslationID(long translationID) {
    this.translationID = translationID;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUpwardTimer(boolean upwardTimer) {
    isUpwardTimer = upwardTimer;
  }
}
