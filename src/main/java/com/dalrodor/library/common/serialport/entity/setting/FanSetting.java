/*
 * Pairs FanCommand and FanResponse, one byte in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.FanCommand;
import com.dalrodor.library.common.serialport.entity.response.FanResponse;

public class FanSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return FanCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return FanResponse.class;
    }

    /**
     * SerialPortResponse advances its data offset by this length after the FanResponse, so later
     * settings read from the next byte.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
