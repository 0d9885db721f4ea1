package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.OTAInfoSetting;
import com.dalrodor.library.common.serialport.entity.setting.RetCodeSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used for enquiry struct, which is sent to perform an inquiry about the OTA information
 *
 * <p>
 * Command setting: command <br>
 * Reponse setting: command,retcode,otaInfo <br>
 *
 * @see CMDSetting
 * @see RetCodeSetting
 * @see OTAInfoSetting <br>
 */
public class OTAEnquiryStruct extends BaseStruct {

    /**
     * An enquiry sends no payload. The OTA info field comes back only in the response, after the
     * command and return code.
     */
    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new RetCodeSetting());
        responseSettings.add(new OTAInfoSetting());
    }
}
