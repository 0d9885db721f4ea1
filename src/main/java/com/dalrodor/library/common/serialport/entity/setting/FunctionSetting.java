/*
 * Pairs FunctionCommand and FunctionResponse, one byte in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.response.FunctionResponse;

public class FunctionSetting implements ICommandSetting, IResponseSetting {
    @Override
    public Class<?> getCommandClass() {
        return FunctionCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return FunctionResponse.class;
    }

    /**
     * A frame that ends before this byte still yields a FunctionResponse, built from a zero byte.
     */
    @Override
    public int getResponseLength() {
        return 1;
    }
}
