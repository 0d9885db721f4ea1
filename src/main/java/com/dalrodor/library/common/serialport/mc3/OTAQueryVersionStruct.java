package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.entity.setting.VersionSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This is a class used to order the Struct structure of serial bus, which is sent
 * to query the current version.
 *
 * <p>
 * Command setting: command <br>
 * Reponse setting: command,retcode,version <br>
 *
 * @see CMDSetting
 * @see RetCodeSetting
 * @see VersionSetting <br>
 */

public class OTAQueryVersionStruct extends BaseStruct {

    /**
     * Response order is command, return code, version. Reordering these lines changes how incoming
     * bytes are split into fields.
     */
    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new RetCodeSetting());
        responseSettings.add(new VersionSetting());
    }
}
