/*
 * Pairs ForkCommand and ForkResponse with a one-byte request and reply.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.ForkCommand;
import com.dalrodor.library.common.serialport.entity.response.ForkResponse;

public class ForkSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return ForkCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return ForkResponse.class;
    }

    /**
     * getFork returns the ForkResponse built from this one byte, or null when it was not parsed.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
