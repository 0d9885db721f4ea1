package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.entity.setting.VersionSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used to collect OTA result struct data, which is sent to collect the OTA result data
 *
 * <p>
 * Command setting: command <br>
 * Reponse setting: command,retcode,version <br>
 *
 * @see CMDSetting
 * @see RetCodeSetting
 * @see  VersionSetting <br>
 */
public class OTAResultStruct extends BaseStruct {

    /**
     * The response layout is the same as the version query; only the command code used for the
     * frame tells the two apart.
     */
    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());


        responseSettings.add(new CMDSetting());
        responseSettings.add(new RetCodeSetting());
        responseSettings.add(new VersionSetting());
    }
}
