/*
 * Pairs MotorCommand and MotorResponse, three bytes in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.response.MotorResponse;

public class MotorSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return MotorCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 3;
    }

    @Override
    public Class<?> getResponseClass() {
        return MotorResponse.class;
    }

    /**
     * When this reply was not parsed, SerialPortResponse.getMotor returns a default MotorResponse
     * instead of null.
     */
    @Override
    public int getResponseLength() {
        return 3;
    }
}
