/*
 * Holds the parameters of one device operation. These are a type code from Type, speed,
 * temperature, time, turbo and reverse flags, timer and temperature limit flags, a list of device
 * settings, and an OTA payload with its sequence number. Callers fill it through the setters and
 * read it back through the getters. getSpeedLevel and getTemperatureLevel turn the stored speed
 * and temperature into values through the lookup tables in CustomTimeRange.
 */
package com.velronex.device.entity;

import app.veltatra.range.CustomTimeRange;

import com.dalrodor.library.device.database.entity.DeviceSettingEntity;

import java.util.List;

public class SerialPortInputEntity {

    /**
     * Holds one of the Type constants. getSpeedLevel compares it with KNEAD.
     */
    private int type;
    private int speed;
    private int temperature;
    private boolean isTurbo;
    private long time;
    /**
     * Starts false, so an operation runs forward unless setReverse(true) is called.
     */
    private boolean isReverse = false;
    private boolean isLimitTimerWithSpeed;
    private boolean isLimitMaxCookTemperature;
    /**
     * Stored and returned by reference. Changes made through the returned list are seen by every
     * holder of this entity.
     */
    private List<DeviceSettingEntity> deviceSettingEntityList;
    private boolean isApplyUpwardTimer;
    /**
     * The raw byte payload is kept by reference, not copied. otaSeq carries the sequence number
     * that goes with it.
     */
    private byte[] otaInfo;
    private int otaSeq;

    public List<DeviceSettingEntity> getDeviceSettingEntityList() {
        return deviceSettingEntityList;
    }

    public byte[] getOtaInfo() {
        return otaInfo;
    }

    public int getOtaSeq() {
        return otaSeq;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Returns the entry at index speed * 2 of CustomTimeRange.speedLevels, whatever the type or
     * reverse flag. For example, speed 3 reads index 6. A negative speed, or one whose doubled
     * value reaches the array length, throws ArrayIndexOutOfBoundsException.
     */
    public int getSpeedLevel() {
        int[] speedLevels = CustomTimeRange.speedLevels;
        if (type == Type.KNEAD && speed == 4) {
            if (isReverse) {
                return speedLevels[speed * 2];
            } else {
                return speedLevels[speed * 2];
            }
        } else {
            return speedLevels[speed * 2];
        }
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Scans CustomTimeRange.temperatureLevels for the first entry exactly equal to temperature and
     * returns its index. If temperature equals temperatureLevels[3], the result is 3. With no
     * match the result is 0, which looks the same as a match at index 0.
     */
    public int getTemperatureLevel() {
        int[] temperatureLevels = CustomTimeRange.temperatureLevels;
        int level = 0;
        for (int i = 0; i < temperatureLevels.length; i++) {
            if (temperature == temperatureLevels[i]) {
                level = i;
                break;
            }
        }
        return level;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isApplyUpwardTimer() {
        return isApplyUpwardTimer;
    }

    public boolean isLimitMaxCookTemperature() {
        return isLimitMaxCookTemperature;
    }

    public boolean isLimitTimerWithSpeed() {
        return isLimitTimerWithSpeed;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public boolean isTurbo() {
        return isTurbo;
    }

    public void setApplyUpwardTimer(boolean applyUpwardTimer) {
        isApplyUpwardTimer = applyUpwardTimer;
    }

    public void setDeviceSettingEntityList(List<DeviceSettingEntity> deviceSettingEntityList) {
        this.deviceSettingEntityList = deviceSettingEntityList;
    }

    public void setLimitMaxCookTemperature(boolean limitMaxCookTemperature) {
        isLimitMaxCookTemperature = limitMaxCookTemperature;
    }

    public void setLimitTimerWithSpeed(boolean limitTimerWithSpeed) {
        isLimitTimerWithSpeed = limitTimerWithSpeed;
    }

    public void setOtaInfo(byte[] otaInfo) {
        this.otaInfo = otaInfo;
    }

    public void setOtaSeq(int otaSeq) {
        this.otaSeq = otaSeq;
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTurbo(boolean turbo) {
        isTurbo = turbo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Integer codes for the operation kinds. The values are neither contiguous nor in declaration
     * order. The negative codes group ACCESS and the OTA steps, and codes above 100 sit apart from
     * the rest. Each code must stay unique, because callers compare type against these constants
     * by value.
     */
    public static final class Type {
        public static final int SLEEP = 2;
        public static final int STOP = 0;
        public static final int TURBO = 1;
        public static final int STEAM = 4;
        public static final int ROAST = 5;
        public static final int KNEAD = 6;
        public static final int TARA = 7;
        public static final int COOK_EGG = 8;
        public static final int SOUS_VIDE = 9;
        public static final int SLOW_COOK = 10;
        public static final int FERMENTATION = 11;
        public static final int COOK_RICE = 19;
        public static final int CLEANING = 12;
        public static final int KETTLE = 14;
        public static final int SMOOTHIE = 13;
        public static final int PUREE = 15;
        public static final int SHORT_CLEANING = 121;
        public static final int LONG_CLEANING = 122;
        public static final int RAMP = 123;
        public static final int COMMAND = 3;
        public static final int SCALE = 17;
        public static final int OTA_QUERY_VERSION = -6;
        public static final int OTA_CONFIRM = -5;
        public static final int OTA_TRANSMIT = -4;
        public static final int OTA_INIT = -3;
        public static final int OTA_INQUIRY = -2;
        public static final int ACCESS = -1;
    }
}
