/*
 * Describes the sub-step exchange on the serial link. SubStepCommand serves as both the request
 * class and the response class, and each direction is declared as one byte long.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.SubStepCommand;

public class SubStepSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return SubStepCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return SubStepCommand.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }
}
