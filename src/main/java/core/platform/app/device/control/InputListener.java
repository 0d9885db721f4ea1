/*
 * Marks a DeviceCommand listener that the controller's listener list picks out by type, so it
 * receives every stage input along with its command type.
 */
package core.platform.app.device.control;

import app.base.core.device.listener.DeviceCommand;

import com.velronex.device.entity.SerialPortInputEntity;

/**
 * Receives each input (a command for the device) that the cooking controller hands on; the serial
 * service registers one to write it to the port.
 */
public interface InputListener extends DeviceCommand {

    void onInput(int commandType, SerialPortInputEntity serialPortInputEntity);
}
