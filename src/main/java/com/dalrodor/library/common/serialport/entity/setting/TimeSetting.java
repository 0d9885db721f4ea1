/*
 * Declares the timer exchange. Requests are TimerCommand objects and replies are TimerResponse
 * objects, and this setting fixes each at 9 bytes.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.TimerCommand;
import com.dalrodor.library.common.serialport.entity.response.TimerResponse;

public class TimeSetting implements ICommandSetting,IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return TimerCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 9;
    }

    @Override
    public Class<?> getResponseClass() {
        return TimerResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 9;
    }
}
