package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.OTAInfoSetting;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used for init operating struct, which is sent to perform the OTA control
 *
 * <p>
 * Command setting: command,otaInfo <br>
 * Reponse setting: command,retcode <br>
 *
 * @see CMDSetting
 * @see OTAInfoSetting
 * @see RetCodeSetting <br>
 */


public class OTAInitStruct extends BaseStruct {

    /**
     * OTA info is sent as part of the command here, which reverses the enquiry, where it only
     * comes back. The reply carries only command and return code.
     */
    @Override
    public void initConfiguration() {

        commandSettings.add(new CMDSetting());
        commandSettings.add(new OTAInfoSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new RetCodeSetting());
    }
}
