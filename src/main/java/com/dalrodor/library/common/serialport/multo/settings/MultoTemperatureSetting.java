/*
 * Pairs TemperatureCommand with TemperatureResponse at slot 5 of MultoCommandSetting's list,
 * sending six bytes and expecting eight back.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.entity.response.TemperatureResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoTemperatureSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return TemperatureCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 6;
    }

    @Override
    public Class<?> getResponseClass() {
        return TemperatureResponse.class;
    }

    @Override
    public int getResponseLength() {
        // The response is two bytes longer than the six-byte request. MultoCompoundSetting uses
        // the generic TemperatureSetting, not these lengths.
        return 8;
    }

}
