/*
 * An eagerly created, process-wide holder that gives any caller the current program step through
 * getInstance.
 */
package app.cooking.device.program.timer;

import app.cooking.device.program.step.CookingStep;

/**
 * Holds the program step the device timer currently runs; null while no program runs.
 */
public class DeviceTimerManager {

    private static final DeviceTimerManager INSTANCE = new DeviceTimerManager();

    /**
     * Callers of getCurrentStep must handle null.
     */
    private CookingStep currentStep;

    private DeviceTimerManager() {
    }

    public static DeviceTimerManager getInstance() {
        return INSTANCE;
    }

    public CookingStep getCurrentStep() {
        return currentStep;
    }
}
