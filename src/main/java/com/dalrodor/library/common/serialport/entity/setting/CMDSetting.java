/*
 * Pairs CMDCommand and CMDResponse, two bytes in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.response.CMDResponse;

public class CMDSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return CMDCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return CMDResponse.class;
    }

    /**
     * The same width as the command code SerialPortResponse reads from the first two data bytes.
     */
    @Override
    public int getResponseLength() {
        return 2;
    }
}
