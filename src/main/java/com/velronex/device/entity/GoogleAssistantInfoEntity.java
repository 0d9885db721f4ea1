/*
 * Builds a snapshot of the device's cooking state for the voice assistant. The constructor first
 * uses the top fragment of the given stack to set cooking mode and food preset, unit and quantity.
 * It then reads setpoint temperature, remaining time, ambient temperature and fan speed from the
 * device state model. Last, it asks the cook session state machine whether the timer counts as
 * paused and whether the extra info's timer should replace the remaining seconds. The screen-on
 * flag is read from PowerManager once, when the object is created.
 */
package com.velronex.device.entity;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import app.device.core.config.AppConstants;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceStateModel;
import app.navigation.FragmentStack;
import app.download.CookModes;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.fragments.guidecook.RecipeFilterFragment;
import com.velronex.device.fragments.guidecook.RecipeFilterResultFragment;

/**
 * Battery status/mode/toast command data for Google assistant.
 */
public class GoogleAssistantInfoEntity {

  /**
   * Device on state.
   */
  private boolean                       on                 =
      ((PowerManager) DeviceApplication.getInstance()
          .getSystemService(Context.POWER_SERVICE)).isScreenOn();
  /**
   * Current cooking mode.
   */
  private String                        currentCookingMode;
  /**
   * Current food preset.
   */
  private String                        currentFoodPreset;
  /**
   * Current food unit.
   */
  private String                        currentFoodUnit;
  /**
   * Current food quantity.
   */
  private int                           currentFoodQuantity;
  /**
   * Current cooking fan speed settings.
   */
  private String                        currentFanSpeedSetting;
  /**
   * Temperature setpoint.
   */
  private int                           temperatureSetpointCelsius;
  /**
   * Temperature current.
   */
  private int                           temperatureAmbientCelsius;
  /**
   * Setpoint temperature.
   */
  private int                           thermostatTemperatureSetpoint;
  /**
   * Running status of cooking timer.
   */
  private boolean                       isRunning;
  /**
   * Pause (idle state) of cooking timer.
   */
  private boolean                       timerPaused;
  /**
   * Remaining time in seconds.
   */
  private long                          timerRemainingSec;
  /**
   * Current UpdateModelSettings.
   */
  private VoiceCommandEntity.UpdateModelSettings currentModeSettings;

  /**
   * Google assistant info entity constructor.
   *
   * @param entity Extra info entity.
   * @param stack Current FragmentStack.
   * @param model Current device state.
   */
  public GoogleAssistantInfoEntity(ExtraInfoEntity entity, FragmentStack stack,
                                   DeviceStateModel model) {
    // On the filter result screen the preset and unit come from the static AppConstants values; an
    // empty value leaves the field null, while quantity is copied whatever it holds.
    if (stack.getCurrentFragment() instanceof RecipeFilterResultFragment) {
      currentCookingMode = "COOK";
      if (!TextUtils.isEmpty(AppConstants.foodPreset)) {
        currentFoodPreset = AppConstants.foodPreset;
      }
      currentFoodQuantity = AppConstants.quantity;
      if (!TextUtils.isEmpty(AppConstants.unit)) {
        currentFoodUnit = AppConstants.unit;
      }
    } else if (stack.getCurrentFragment() instanceof RecipeFilterFragment) {
      // On the filter screen before a result, the mode is COOK but the preset, unit and quantity
      // get the "nothing chosen" placeholders.
      currentCookingMode = "COOK";
      currentFoodPreset = "NONE";
      currentFoodUnit = "NO_UNITS";
      currentFoodQuantity = 0;
    } else {
      // Any other screen reports no cooking mode at all.
      currentCookingMode = "NONE";
      currentFoodPreset = "NONE";
      currentFoodUnit = "NO_UNITS";
      currentFoodQuantity = 0;
    }
    // Runs before the null-model return, so currentModeSettings is filled even when no model is
    // given.
    initCurrentModeSetting(stack);

    // Without a model, setpoint, ambient temperature and remaining seconds stay 0 and the fan
    // speed stays null.
    if (null == model) {
      return;
    }

    // A missing, zero or negative setpoint is reported as 0.
    if (null != model.getTemperature()
        && model.getTemperature().get() > 0) {
      temperatureSetpointCelsius = model.getTemperature().get();
    } else {
      temperatureSetpointCelsius = 0;
    }

    // The model value is divided by 1000 with truncation, so 90500 becomes 90; a non-positive
    // value leaves the field at 0.
    if (null != model.getRemainingTime() && model.getRemainingTime().get() > 0) {
      timerRemainingSec = model.getRemainingTime().get() / 1000;
    }

    // Falls back to 0 when there is no output entity.
    temperatureAmbientCelsius =
        null != model.getOutputEntity() ? model.getOutputEntity().getTemperature() : 0;

    // Builds a label from the raw speed value, so a speed of 2 gives "speed_2".
    if (null != model.getSpeed()) {
      currentFanSpeedSetting = "speed_" + model.getSpeed().get();
    }

    // Without a cook session, timerPaused stays false and the remaining seconds keep the value
    // taken from the model.
    CookingStateMachine machineState = model.getCookSession();
    if (null == machineState) {
      return;
    }

    // A session that can start is reported as a paused timer.
    if (machineState.canStart()) {
      timerPaused = true;
    }

    // When the session can start or is idle, the extra info's timer replaces the model value; with
    // a null entity the model value is kept.
    if ((machineState.canStart() || machineState.isIdle()) && null != entity) {
      if (entity.isUpwardTimer()) {
        // Each value is truncated to seconds before subtracting, so total 300000 and remaining
        // 120500 give 300 - 120 = 180.
        timerRemainingSec = entity.getTotalTime() / 1000 - entity.getRemainingTime() / 1000;
      } else {
        timerRemainingSec = entity.getRemainingTime() / 1000;
      }
    }
  }

  public String getCurrentCookingMode() {
    return currentCookingMode;
  }

  public String getCurrentFanSpeedSetting() {
    return currentFanSpeedSetting;
  }

  public String getCurrentFoodPreset() {
    return currentFoodPreset;
  }

  public int getCurrentFoodQuantity() {
    return currentFoodQuantity;
  }

  public String getCurrentFoodUnit() {
    return currentFoodUnit;
  }

  public VoiceCommandEntity.UpdateModelSettings getCurrentModeSettings() {
    return currentModeSettings;
  }

  public int getTemperatureAmbientCelsius() {
    return temperatureAmbientCelsius;
  }

  public int getTemperatureSetpointCelsius() {
    return temperatureSetpointCelsius;
  }

  public int getThermostatTemperatureSetpoint() {
    return thermostatTemperatureSetpoint;
  }

  public long getTimerRemainingSec() {
    return timerRemainingSec;
  }

  /**
   * The value was read at construction and is not refreshed on later calls.
   */
  public boolean isOn() {
    return on;
  }

  public boolean isTimerPaused() {
    return timerPaused;
  }

  public void setCurrentCookingMode(String currentCookingMode) {
    this.currentCookingMode = currentCookingMode;
  }

  public void setCurrentFanSpeedSetting(String currentFanSpeedSetting) {
    this.currentFanSpeedSetting = currentFanSpeedSetting;
  }

  public void setCurrentFoodPreset(String currentFoodPreset) {
    this.currentFoodPreset = currentFoodPreset;
  }

  public void setCurrentFoodQuantity(int currentFoodQuantity) {
    this.currentFoodQuantity = currentFoodQuantity;
  }

  public void setCurrentFoodUnit(String currentFoodUnit) {
    this.currentFoodUnit = currentFoodUnit;
  }
  /**
   * set current cookmode setting
   *
   * @param cookMode Current Cooking Mode
   */
  public void setModeSetting(String cookMode) {
    // Replaces the settings with a new object, so only the cooking mode is set afterwards.
    currentModeSettings = new VoiceCommandEntity.UpdateModelSettings();
    currentModeSettings.setCookingMode(cookMode);
  }

  public void setOn(boolean on) {
    this.on = on;
  }

  public void setTemperatureAmbientCelsius(int temperatureAmbientCelsius) {
    this.temperatureAmbientCelsius = temperatureAmbientCelsius;
  }

  public void setTemperatureSetpointCelsius(int temperatureSetpointCelsius) {
    this.temperatureSetpointCelsius = temperatureSetpointCelsius;
  }

  /**
   * The constructor never assigns this field, so it stays 0 unless this setter is called.
   */
  public void setThermostatTemperatureSetpoint(int setpointTemperature) {
    this.thermostatTemperatureSetpoint = setpointTemperature;
  }

  public void setTimerPaused(boolean timerPaused) {
    this.timerPaused = timerPaused;
  }

  public void setTimerRemainingSec(long timerRemainingSec) {
    this.timerRemainingSec = timerRemainingSec;
  }
  /**
   * Initialize current mode setting.
   *
   * @param stack Current FragmentStack.
   */
  private void initCurrentModeSetting(FragmentStack stack) {
    // A null stack leaves the cooking mode unset on the new settings object; otherwise CookModes
    // maps the current fragment to a mode.
    currentModeSettings = new VoiceCommandEntity.UpdateModelSettings();
    if (null != stack) {
      currentModeSettings.setCookingMode(CookModes.getCookingMode(stack.getCurrentFragment()));
    }
  }
}
