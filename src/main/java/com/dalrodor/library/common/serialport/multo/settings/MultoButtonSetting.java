/*
 * Pairs ButtonCommand with ButtonResponse, each one byte long, and fills slot 4 of
 * MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.ButtonCommand;
import com.dalrodor.library.common.serialport.entity.response.ButtonResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoButtonSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return ButtonCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request length and the response length come from separate methods and are both 1
        // here, so each must be edited on its own.
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return ButtonResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
