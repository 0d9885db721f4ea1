/*
 * Pairs ButtonCommand with a one-byte request and ButtonResponse with a one-byte reply.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.ButtonCommand;
import com.dalrodor.library.common.serialport.entity.response.ButtonResponse;

public class ButtonSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return ButtonCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return ButtonResponse.class;
    }

    /**
     * SerialPortResponse hands ButtonResponse exactly this many bytes, zeros when the frame ran
     * short.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
