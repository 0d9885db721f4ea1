/*
 * Stores the weight and temperature unit choices as int codes taken from UnitConstants. Both
 * fields start at 0, which is grams and Celsius.
 */
package com.dalrodor.library.net.entity;

public class UserPreferenceEntity {

    private int weightUnit;
    private int temperatureUnit;

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Each unit field uses the codes 0 and 1; 0 is also an unset int's value.
     */
    public static class UnitConstants {
        public static final int WEIGHT_UNIT_G = 0;
        public static final int WEIGHT_UNIT_OZ = 1;
        public static final int TEMPERATURE_UNIT_C = 0;
        public static final int TEMPERATURE_UNIT_F = 1;
    }

    /**
     * Sets both units to Fahrenheit and ounces in one call and overwrites any earlier values.
     */
    public void initUnitInUS() {
        setTemperatureUnit(UnitConstants.TEMPERATURE_UNIT_F);
        setWeightUnit(UnitConstants.WEIGHT_UNIT_OZ);
    }
}
