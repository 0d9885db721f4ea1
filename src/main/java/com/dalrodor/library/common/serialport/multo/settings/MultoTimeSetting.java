/*
 * Pairs TimerCommand with TimerResponse at slot 9 of MultoCommandSetting's list, with nine bytes
 * each way, the longest request length among these settings.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.TimerCommand;
import com.dalrodor.library.common.serialport.entity.response.TimerResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoTimeSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return TimerCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request and response lengths are separate values, both 9 here.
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
