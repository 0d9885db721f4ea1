/*
 * Registers the activity with the helper factory and the device timer manager as the activity is
 * created, and leaves opening the recipe storage screen to subclasses.
 */
package com.velronex.device.activity;

import android.os.Bundle;

import app.device.core.control.timer.idle.DeviceTimerManager;
import device.control.DeviceManager;

import com.dalrodor.library.util.LogUtils;

/**
 * Sits between {@link BaseActivity} and {@link DispatchActivity}: hands the activity to the
 * {@link HelperFactory} helpers, opens the activity's connections to the device services (the
 * serial port service that DeviceManager binds) and declares the hook that opens the recipe
 * storage screen.
 */
public abstract class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers show their dialogs on this activity from its first screen on.
        HelperFactory.attach(this);
        // Both attach calls come before super.onCreate, so code run from the base class's onCreate
        // already finds this activity registered.
        DeviceTimerManager.getInstance().attach(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the connections to the device services. DeviceManager binds the serial port service
     * when it is first created.
     */
    protected void initService() {
        LogUtils.Stan("ServiceActivity initService");
        // Called only for its side effect; the returned instance is not kept.
        DeviceManager.getInstance();
    }

    /**
     * Opens the recipe storage screen.
     */
    protected abstract void openRecipeStorage();
}
