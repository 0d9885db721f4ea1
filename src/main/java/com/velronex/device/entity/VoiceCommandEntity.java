/*
 * Holds a voice command name plus an optional parameter object. CommandParam carries the parsed
 * values: start and on flags, mode, fan speed, preset, quantity, temperature with unit, timer
 * seconds and a thermostat setpoint. Its cooking mode is read through a nested
 * UpdateModelSettings. Callers fill the objects through setters and read them through the getters.
 */
package com.velronex.device.entity;

public class VoiceCommandEntity {

    private String command;
    private CommandParam param;

    public String getCommand() {
        return command;
    }

    public CommandParam getParam() {
        return param;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setParam(CommandParam param) {
        this.param = param;
    }

    /**
     * Primitive fields default to false or 0 when never set. A zero quantity, temperature or timer
     * therefore cannot be told apart from one that was never supplied.
     */
    public static class CommandParam {

        private boolean start;
        private boolean on;
        private String cookingMode;
        private String fanSpeed;
        private String foodPreset;
        private int quantity;
        private int temperature;
        private String unit;
        /**
         * A duration in seconds, by its name, kept as a long.
         */
        private long timerTimeSec;
        private int thermostatTemperatureSetpoint;
        /**
         * The object that getCookingMode reads. It stays null until setUpdateModeSettings is
         * called.
         */
        private UpdateModelSettings updateModeSettings;

        public String getCookingMode() {
            // Returns the cooking mode held by updateModeSettings, not this class's own
            // cookingMode field. It throws NullPointerException when updateModeSettings is null.
            return updateModeSettings.getCookingMode();
        }

        public String getFoodPreset() {
            return foodPreset;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getFanSpeed() {
            return fanSpeed;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getThermostatTemperatureSetpoint() {
            return thermostatTemperatureSetpoint;
        }

        public long getTimerTimeSec() {
            return timerTimeSec;
        }

        public String getUnit() {
            return unit;
        }

        public UpdateModelSettings getUpdateModeSettings() {
            return updateModeSettings;
        }

        public boolean isOn() {
            return on;
        }

        public boolean isStart() {
            return start;
        }

        /**
         * Writes the local cookingMode field, which getCookingMode does not read. To change what
         * getCookingMode returns, set the mode on updateModeSettings instead.
         */
        public void setCookingMode(String cookingMode) {
            this.cookingMode = cookingMode;
        }

        public void setFoodPreset(String foodPreset) {
            this.foodPreset = foodPreset;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setFanSpeed(String fanSpeed) {
            this.fanSpeed = fanSpeed;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public void setThermostatTemperatureSetpoint(int thermostatTemperatureSetpoint) {
            this.thermostatTemperatureSetpoint = thermostatTemperatureSetpoint;
        }

        public void setTimerTimeSec(long timerTimeSec) {
            this.timerTimeSec = timerTimeSec;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUpdateModeSettings(UpdateModelSettings updateModeSettings) {
            this.updateModeSettings = updateModeSettings;
        }
    }

    /**
     * Wraps a single cooking mode string. CommandParam.getCookingMode reads it.
     */
    public static class UpdateModelSettings {

        private String cookingMode;

        public String getCookingMode() {
            return cookingMode;
        }

        public void setCookingMode(String cookingMode) {
            this.cookingMode = cookingMode;
        }
    }
}
