package com.velronex.device.interfaces;

import app.base.core.device.listener.DeviceCommand;

/**
 * Floating view status listener
 */
public interface OnFloatViewStatusListener extends DeviceCommand {

    /**
     * Guide floating view show
     */
    void onGuidedFloatingViewShow();

    /**
     * Guide floating view dismiss
     */
    void onGuidedFloatingViewDismiss();

    /**
     * normal floating window show
     */
    void onManualFloatingViewShow();

    /**
     * normal floating window dismiss
     */
    void onManualFloatingViewDismiss();
}
