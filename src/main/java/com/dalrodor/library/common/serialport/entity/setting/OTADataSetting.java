/*
 * Command-only setting: OTADataCommand with a 256-byte request and no response side.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.OTADataCommand;

public class OTADataSetting implements ICommandSetting {

    @Override
    public Class<?> getCommandClass() {
        return OTADataCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 256;
    }
}
