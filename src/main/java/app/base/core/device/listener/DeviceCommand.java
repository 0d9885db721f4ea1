package app.base.core.device.listener;

/**
 * Common type of the device listeners that DeviceManager.addListeners registers with the cooking
 * controller; each kind of device event has its own sub-interface (StatusOutputListener,
 * DeviceStateListener, InputListener, TimerTickListener, OnFloatViewStatusListener).
 */
public interface DeviceCommand {
}
