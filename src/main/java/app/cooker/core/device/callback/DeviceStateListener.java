/*
 * Extends DeviceCommand so a receiver of device state is registered like other device commands;
 * its one method is called with each frame's state entity.
 */
package app.cooker.core.device.callback;

import app.base.core.device.listener.DeviceCommand;

import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;

/**
 * Receives the device state (lid, scale, machine status, error) of every status frame.
 */
public interface DeviceStateListener extends DeviceCommand {

    void onDeviceState(SerialPortDeviceStateEntity serialPortDeviceStateEntity);
}
