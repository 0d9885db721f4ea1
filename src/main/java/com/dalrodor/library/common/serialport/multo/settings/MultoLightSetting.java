/*
 * Pairs LightCommand, taken from the oven command package, with LightResponse from the shared
 * response package, two bytes each way. It fills slot 10 of MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.response.LightResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.oven.command.LightCommand;

public class MultoLightSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return LightCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request length equals the response length of 2 only by value; the two are
        // independent.
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return LightResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 2;
    }

}
