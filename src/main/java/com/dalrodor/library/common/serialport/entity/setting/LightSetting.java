/*
 * Pairs LightCommand, from the oven command package, with a two-byte request, and LightResponse
 * with a one-byte reply.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.response.LightResponse;
import com.dalrodor.library.common.serialport.oven.command.LightCommand;

public class LightSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return LightCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return LightResponse.class;
    }

    /**
     * getLight returns the LightResponse built from this byte, or null when absent.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
