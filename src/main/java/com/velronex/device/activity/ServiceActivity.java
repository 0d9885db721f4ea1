package com.velronex.device.activity;

import device.control.DeviceManager;

import com.dalrodor.library.util.LogUtils;

/**
 * Sits between {@link BaseActivity} and {@link DispatchActivity}: opens the activity's
 * connections to the device services (the serial port service that DeviceManager binds) and
 * declares the hook that shows the screen a subclass uses as its home.
 */
public abstract class ServiceActivity extends BaseActivity {

    /**
     * Opens the connections to the device services. DeviceManager binds the serial port service
     * when it is first created.
     */
    protected void initService() {
        LogUtils.Stan("ServiceActivity initService");
        DeviceManager.getInstance();
    }

    /**
     * Shows the screen that the activity uses as its home.
     */
    protected abstract void showHomeScreen();
}
