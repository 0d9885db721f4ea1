/*
 * Pairs FunctionCommand with FunctionResponse at one byte each way. MultoCommandSetting places it
 * at slot 7, while MultoCompoundSetting uses the generic FunctionSetting instead.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.response.FunctionResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoFunctionSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return FunctionCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // The request and response lengths are set separately, and both are 1.
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return FunctionResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
