/*
 * Pairs HeaterCommand with a five-byte request and HeaterResponse with a one-byte reply.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.HeaterCommand;
import com.dalrodor.library.common.serialport.entity.response.HeaterResponse;

public class HeaterSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return HeaterCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 5;
    }

    @Override
    public Class<?> getResponseClass() {
        return HeaterResponse.class;
    }

    /**
     * Only this value, not the request length, moves SerialPortResponse's offset when it parses
     * replies.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
