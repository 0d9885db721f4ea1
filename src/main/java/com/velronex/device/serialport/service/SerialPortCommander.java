/*
 * Contract for serial commands: a single send, a send repeated over an entity's duration, and
 * release of that timed work.
 */
package com.velronex.device.serialport.service;

import com.velronex.device.entity.SerialPortInputEntity;

public interface SerialPortCommander {
    void startTimedCommand(SerialPortInputEntity entity,final String hexCommand, final byte[] bytes);

    void sendCommand(final String hexCommand, final byte[] array);

    void release();
}
