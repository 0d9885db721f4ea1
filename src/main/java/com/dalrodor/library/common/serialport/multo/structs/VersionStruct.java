/*
 * Pairs a command holding only the command setting with a response of the command setting, then
 * the multo version setting, then the multo chip-id setting.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoChipIDSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoVersionSetting;

public class VersionStruct extends BaseStruct {

    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new MultoVersionSetting());
        responseSettings.add(new MultoChipIDSetting());
    }
}
