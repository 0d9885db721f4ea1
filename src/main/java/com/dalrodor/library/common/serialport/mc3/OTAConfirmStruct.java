package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used for the OTA confirm command
 *
 * <p>
 * Command setting: command <br>
 * Response setting: command,retcode <br>
 *
 * @see CMDSetting
 * @see RetCodeSetting
 */

public class OTAConfirmStruct extends BaseStruct {

    /**
     * Field order in each list is the order of fields in the frame. The command carries only the
     * command field, and the response adds a return code.
     */
    @Override
    public void initConfiguration() {

        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new RetCodeSetting());

    }

}
