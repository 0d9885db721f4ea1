/*
 * Pairs AllTimeCommand with AllTimeResponse and gives both directions a length of six bytes. One
 * instance can therefore serve as both a command setting and a response setting.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.AllTimeCommand;
import com.dalrodor.library.common.serialport.entity.response.AllTimeResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoAllTimeSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return AllTimeCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request and response lengths are equal but separate, so changing one here does not
        // change the other.
        return 6;
    }

    @Override
    public Class<?> getResponseClass() {
        return AllTimeResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 6;
    }

}
