/*
 * Pairs a command that holds only the command setting with a response of the command setting, a
 * multo return-code setting and the shared scale setting, in that order.
 */
package com.dalrodor.library.common.serialport.multo.structs;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.ScaleSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoRetCodeSetting;

public class MultoScaleStruct extends BaseStruct {
    @Override
    public void initConfiguration() {

        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new MultoRetCodeSetting());
        responseSettings.add(new ScaleSetting());
    }
}
