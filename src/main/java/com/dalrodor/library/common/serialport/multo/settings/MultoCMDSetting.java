/*
 * Pairs CMDCommand with CMDResponse and gives each direction a two-byte length. It is entry 0 in
 * the list that MultoCommandSetting builds.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.response.CMDResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoCMDSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return CMDCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        // Both lengths are 2, but they are read through separate methods, so a change to one does
        // not carry over to the other.
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return CMDResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 2;
    }

}
