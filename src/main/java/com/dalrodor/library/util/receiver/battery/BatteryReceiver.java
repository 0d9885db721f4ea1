/*
 * Turns each battery broadcast into a new BatteryInfo and posts it to a Handler as a
 * BATTERY_CHANGED message, with the info as obj. Only extras present on the intent are copied and
 * logged under the BATTERY_STATUS tag. Absent extras leave their field at 0 or null. Nothing is
 * posted when receiving is disabled, the intent is null or the handler is null. Without a handler,
 * the extras are still read and logged.
 */
package com.dalrodor.library.util.receiver.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.receiver.HandlerConstants;

public class BatteryReceiver extends BroadcastReceiver {

    /**
     * Starts true; turning it off makes onReceive return before any extra is read.
     */
    private boolean isEnableReceive = true;

    private Handler handler;

    public BatteryReceiver(Handler handler) {

        this.handler = handler;
    }

    public boolean isEnableReceive() {
        return isEnableReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(!isEnableReceive) {
            return;
        }
        
        if (intent == null) {
            return;
        }


        // A new instance is built for each broadcast, so the handler gets a separate object every
        // time and no state carries over between readings.
        BatteryInfo batteryInfo = new BatteryInfo();

        if (intent.hasExtra(BatteryManager.EXTRA_VOLTAGE)) {
            // Voltage is stored as Android reports it, in millivolts.
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            LogUtils.I("BATTERY_STATUS", "voltage: " + voltage);
            batteryInfo.setVoltage(voltage);
        }

        if (intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {

            // Stored raw in tenths of a degree Celsius, as Android reports it; for example, 312
            // means 31.2 degrees.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            LogUtils.I("BATTERY_STATUS", "temperature: " + temperature);
            batteryInfo.setTemperature(temperature);
        }

        if (intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            LogUtils.I("BATTERY_STATUS", "level: " + level);
            batteryInfo.setLevel(level);
        }

        if (intent.hasExtra(BatteryManager.EXTRA_SCALE)) {

            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            LogUtils.I("BATTERY_STATUS", "scale: " + scale);
            batteryInfo.setScale(scale);
        }

        if (intent.hasExtra(BatteryManager.EXTRA_STATUS)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Charging is taken from EXTRA_PLUGGED rather than from status, so any attached power
            // source counts, even with a full battery. It is read only when EXTRA_STATUS is
            // present.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // 插入电源即视为充电中
            boolean isCharging = plugged > 0;

            LogUtils.I("BATTERY_STATUS", "status: " + status);
            LogUtils.I("BATTERY_STATUS", "isCharging: " + isCharging);
            batteryInfo.setStatus(status);
            batteryInfo.setCharging(isCharging);
        }


        if (intent.hasExtra(BatteryManager.EXTRA_HEALTH)) {
            int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1);
            LogUtils.I("BATTERY_STATUS", "health: " + batteryStatus);
            batteryInfo.setHealth(batteryStatus);
        }

        if (intent.hasExtra(BatteryManager.EXTRA_TECHNOLOGY)) {
            String batteryStatus = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            LogUtils.I("BATTERY_STATUS", "technology: " + batteryStatus);
            batteryInfo.setTechnology(batteryStatus);
        }

        if(handler != null) {
            Message message = handler.obtainMessage();
            message.what = HandlerConstants.BATTERY_CHANGED;
            message.obj = batteryInfo;
            handler.sendMessage(message);
        }
    }

    public void setEnableReceive(boolean enableReceive) {
        isEnableReceive = enableReceive;
    }
}
