/*
 * Command-only setting pairing AllTimeCommand with a six-byte request; it does not implement
 * IResponseSetting.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.AllTimeCommand;

public class AllTimeSetting implements ICommandSetting {

    @Override
    public Class<?> getCommandClass() {
        return AllTimeCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 6;
    }
}
