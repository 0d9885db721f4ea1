/*
 * Pairs a TemperatureCommand request of 6 bytes with a TemperatureResponse reply of 8 bytes.
 * Because the two lengths differ, code that sizes a request must use getRequestCommandLength and
 * not the response length.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.entity.response.TemperatureResponse;

public class TemperatureSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return TemperatureCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 6;
    }

    @Override
    public Class<?> getResponseClass(){
        return TemperatureResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 8;
    }
}
