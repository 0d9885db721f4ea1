/*
 * Pairs ProbeCommand with a one-byte request and gives a three-byte reply length.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.ProbeCommand;

public class ProbeSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return ProbeCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 1;
    }

    @Override
    public Class<?> getResponseClass() {
        return ProbeCommand.class;
    }

    /**
     * SerialPortResponse slices three bytes here and moves its offset past them.
     */
    @Override
    public int getResponseLength() {
        return 3;
    }
}
