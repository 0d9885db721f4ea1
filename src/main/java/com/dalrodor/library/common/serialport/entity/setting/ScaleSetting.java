/*
 * Pairs ScaleCommand with a two-byte request and ScaleResponse with a seven-byte reply.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.response.ScaleResponse;

public class ScaleSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return ScaleCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return ScaleResponse.class;
    }

    /**
     * getScale returns the ScaleResponse built from these seven bytes, or a default one when it
     * was not parsed.
     */
    @Override
    public int getResponseLength() {
        return 7;
    }
}
