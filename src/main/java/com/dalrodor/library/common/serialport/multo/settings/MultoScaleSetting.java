/*
 * Pairs ScaleCommand with ScaleResponse and fills slot 8 of MultoCommandSetting's list. A two-byte
 * request gets a longer seven-byte reply.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.response.ScaleResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoScaleSetting implements ICommandSetting, IResponseSetting {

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

    @Override
    public int getResponseLength() {
        // The response is five bytes longer than the request, so the two lengths cannot be merged
        // into one value.
        return 7;
    }

}
