package app.base.core.device.listener;

/**
 * Receives the remaining time of the device timer once a second while it runs.
 */
public interface TimerTickListener extends DeviceCommand {

    /**
     * @param tickMillis remaining time in milliseconds
     */
    void onTimerTick(long tickMillis);
}
