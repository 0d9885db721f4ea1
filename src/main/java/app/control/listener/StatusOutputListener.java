/*
 * A DeviceCommand sub-interface with one callback that delivers each status frame as two separate
 * objects: the parsed readings and the device state of that frame.
 */
package app.control.listener;

import app.base.core.device.listener.DeviceCommand;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;

/**
 * Receives the readings (temperature, speed, weight, time) of every status frame together with the
 * device state of the same frame.
 */
public interface StatusOutputListener extends DeviceCommand {

    void onStatusOutput(SerialPortOutputEntity serialPortOutputEntity,
                        SerialPortDeviceStateEntity serialPortDeviceStateEntity);
}
