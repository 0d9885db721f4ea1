/*
 * Pairs MotorCommand with MotorResponse at three bytes in each direction and fills slot 6 of
 * MultoCommandSetting's list. MultoCompoundSetting uses the generic MotorSetting instead.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.response.MotorResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoMotorSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return MotorCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // Both directions are three bytes, but each length is returned by its own method.
        return 3;
    }

    @Override
    public Class<?> getResponseClass() {
        return MotorResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 3;
    }

}
