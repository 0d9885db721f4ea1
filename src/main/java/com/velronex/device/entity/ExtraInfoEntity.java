package com.velronex.device.entity;

import app.download.DeviceStateManager;

import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.util.LogUtils;

import java.io.Serializable;

/**
 * Extra info for cook or timer.
 */
public class ExtraInfoEntity implements Serializable {
  /**
   * Cooking Mode
   */
  private int      cookMode;
  /**
   * Timestamp Long of string
   */
  private long     timeStamp;
  /**
   * Current TimerInfo
   */
  private String   commandType;
  /**
   * Cooking RecipeID
   */
  private long     recipeID;
  /**
   * Recipe general Translations translation ID
   */
  private long     translationID;
  /**
   * Current StepIndex
   */
  private int      stepIndex;
  /**
   * Step ID
   */
  private long     stepID;
  /**
   * Recipe General Translations Limited Name
   */
  private String   recipeName;
  /**
   * Recipe Image Landscape
   */
  private String   recipeImage;
  /**
   * Used to show multi-timeline
   */
  private long     remainingTime;
  /**
   * Used to show timer
   */
  private long     totalTime;
  /**
   * Used to show single-timeline
   */
  private long     runningTime;
  /**
   * Timer type(1: inapp 2. external )
   */
  private int      type;
  /**
   * If now is in the prepared time.
   */
  private boolean  isPreHeat;
  /**
   * If now is in up timer.
   */
  private boolean  isUpwardTimer;
  /**
   * Get voice command
   */
  private int      command;
  /**
   * Get voice language
   */
  private String   language;
  /**
   * Get Current Serving Size Id
   */
  private Long     currentServingSizeId;
  /**
   * Get timer is allowed
   */
  private boolean  isAllowed;

  /**
   * Extra info.
   *
   * @param command Command.
   * @param type    View type.
   * @param language Device language.
   */
  public ExtraInfoEntity(int command, int type, String language) {
    // Only view types 2, 3 and 4 copy fields from the current recipe; any other value marks an
    // external timer.
    switch (type) {
      // These view types take their info from the current recipe.
      case 2:
      case 3:
      case 4:
        // When there is no current recipe, init returns early and type stays 0, not 1 or 2.
        init(DeviceStateManager.getInstance().getCurrentRecipe());
        break;
      default:
        // External timer.
        setType(2);
        break;
    }
    // Command and language are set last, so they are stored whichever branch ran.
    this.command = command;
    this.language = language;
  }

  /**
   * Extra info.
   *
   * @param command Command.
   * @param isAllow Timer state
   * @param language Device language
   */
  public ExtraInfoEntity(int command, boolean isAllow, String language) {
    // This constructor fills only command, allowed state and language; recipe and timer fields
    // keep their defaults.
    this.command = command;
    this.isAllowed = isAllow;
    this.language = language;
  }

  /**
   * Init the extra info by recipe entity.
   *
   * @param entity Recipe entity.
   */
  private void init(RecipeEntity entity) {
    if (null == entity) {
      return;
    }
    // The serving size id is logged before it is copied and may be null, since the field is boxed.
    LogUtils.Jack("RecipeEntity  CurrentServingSizeId==" + entity.getCurrentServingSizeId());
    setCurrentServingSizeId(entity.getCurrentServingSizeId());
    // In-app timer.
    setType(1);
    setRecipeID(entity.getId());
    setTranslationID(entity.getTranslationId());
    // Stores the step index plus one, so internal step 0 is sent as step 1.
    setStepIndex(DeviceStateManager.getInstance().getCurrentStepIndex() + 1);
    setRecipeName(entity.getName());
    // Assumes the recipe has details image data; a null there would throw while building the
    // entity.
    setRecipeImage(entity.getDetailsImage().getLandscape());
  }

  public int getCommand() {
    return command;
  }

  public String getCommandType() {
    return commandType;
  }

  public int getCookMode() {
    return cookMode;
  }

  public Long getCurrentServingSizeId() {
    return currentServingSizeId;
  }

  public String getLanguage() {
    return language;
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

  public int getType() {
    return type;
  }

  public boolean isAllowed() {
    return isAllowed;
  }

  public boolean isPreHeat() {
    return isPreHeat;
  }

  public boolean isUpwardTimer() {
    return isUpwardTimer;
  }

  public void setAllowed(boolean allowed) {
    isAllowed = allowed;
  }

  public void setCommand(int command) {
    this.command = command;
  }

  public void setCommandType(String commandType) {
    this.commandType = commandType;
  }

  public void setCookMode(int cookMode) {
    this.cookMode = cookMode;
  }

  public void setCurrentServingSizeId(Long currentServingSizeId) {
    this.currentServingSizeId = currentServingSizeId;
  }

  public void setLanguage(String language) {
    this.language = language;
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
