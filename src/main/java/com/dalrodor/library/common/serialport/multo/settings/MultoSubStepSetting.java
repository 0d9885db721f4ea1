/*
 * Pairs SubStepCommand with SubStepResponse and sits at slot 2 of MultoCommandSetting's list. A
 * one-byte request is answered by a two-byte response.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.SubStepCommand;
import com.dalrodor.library.common.serialport.entity.response.SubStepResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoSubStepSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return SubStepCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return SubStepResponse.class;
    }

    @Override
    public int getResponseLength() {
        // The response is one byte longer than the one-byte request; the two lengths are set
        // independently.
        return 2;
    }

}
