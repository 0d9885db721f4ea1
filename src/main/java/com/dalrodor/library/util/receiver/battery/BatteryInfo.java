/*
 * Holds one battery reading and derives from it a percentage, a five-step fill level and a
 * low-power reminder count. BatteryReceiver fills a fresh instance for each broadcast. update
 * copies such a reading into an existing instance. It then recomputes the percentage and
 * statusLevel and clears the reminder count once the charge rises above the low-power threshold.
 */
package com.dalrodor.library.util.receiver.battery;

/**
 * Battery snapshot. curBatteryPercent is the percentage derived from level and scale.
 */
public final class BatteryInfo {

    private String technology;

    private int temperature;

    private int scale;

    private int status;

    private int voltage;

    private int health;

    private boolean isCharging;

    private int level;

    private boolean isShowPercent;

    private int curBatteryPercent;

    /// 已经提醒电池不足的次数
    private int remindedLowPower;

    /**
     * Fill level from 0 to 4 for the battery icon; only update sets it, so a freshly filled
     * instance reports 0.
     */
    private int statusLevel;

    /**
     * The percentage is computed lazily, only while the stored value is 0, so a reading of exactly
     * 0 percent is recomputed on every call.
     */
    public int getCurBatteryPercent() {
        if(this.curBatteryPercent == 0) {
            int level = getLevel();
            int scale = getScale();

            // Float division keeps the fraction before truncation; for example, level 1 and scale
            // 3 give 0.333 times 100, stored as 33.
            curBatteryPercent = (int)(level / (scale + 0.0f) * 100);
        }

        return curBatteryPercent;
    }

    public int getHealth() {
        return health;
    }

    public int getLevel() {
        return level;
    }

    public int getRemindedLowPower() {
        return remindedLowPower;
    }

    public int getScale() {
        return scale;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusLevel() {
        return statusLevel;
    }

    public String getTechnology() {
        return technology;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public boolean isShowPercent() {
        return isShowPercent;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Increments rather than sets; update resets the count to 0.
     */
    public void setRemindedLowPower() {
       remindedLowPower++;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setShowPercent(boolean showPercent) {
        isShowPercent = showPercent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    /**
     * remindedLowPower is not copied from the source, so this instance's count survives across
     * readings until the charge exceeds LOW_POWER_THRESHOLD.
     */
    public void update(BatteryInfo batteryInfo) {

        this.setTechnology(batteryInfo.getTechnology());
        this.setTemperature(batteryInfo.getTemperature());
        this.setScale(batteryInfo.getScale());
        this.setStatus(batteryInfo.getStatus());
        this.setVoltage(batteryInfo.getVoltage());
        this.setHealth(batteryInfo.getHealth());
        this.setLevel(batteryInfo.getLevel());
        this.setShowPercent(batteryInfo.isShowPercent());
        this.setCharging(batteryInfo.isCharging());

        int level = this.getLevel();
        int scale = this.getScale();

        curBatteryPercent = (int)(level / (scale + 0.0f) * 100);

        // Above 20 percent the reminder count returns to 0, so reminders can start again after the
        // next drop.
        if(curBatteryPercent > BatteryConstants.LOW_POWER_THRESHOLD) {
            remindedLowPower = 0;
        }

        // Upper bounds are inclusive: 15 maps to 0, 40 to 1, 41 to 2, 90 to 3 and 91 to 4.
        if(curBatteryPercent <= BatteryConstants.POWER_LEVEL_1) {
            statusLevel = 0;
        } else if(curBatteryPercent <= BatteryConstants.POWER_LEVEL_2) {
            statusLevel = 1;
        } else if(curBatteryPercent <= BatteryConstants.POWER_LEVEL_3) {
            statusLevel = 2;
        } else if(curBatteryPercent <= BatteryConstants.POWER_LEVEL_4) {
            statusLevel = 3;
        } else {
            statusLevel = 4;
        }

    }
}
