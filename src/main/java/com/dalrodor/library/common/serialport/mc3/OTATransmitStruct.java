package com.dalrodor.library.common.serialport.mc3;

import com.dalrodor.library.common.serialport.entity.setting.CMDSetting;
import com.dalrodor.library.common.serialport.entity.setting.OTADataSetting;
import com.dalrodor.library.common.serialport.entity.setting.OTAPacketSeqSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

/**
 * This struct was used for the OTA transmit command, which sends one OTA data packet
 *
 * <p>
 * Command setting: command,packetSeq,data <br>
 * Reponse setting: command,packetSeq <br>
 *
 * @see CMDSetting
 * @see OTAPacketSeqSetting
 * @see  OTADataSetting <br>
 */
public class OTATransmitStruct extends BaseStruct {

    /**
     * The packet sequence field is echoed in the response, so a reply can be matched to the data
     * packet it acknowledges. The data field goes last in the command.
     */
    @Override
    public void initConfiguration() {
        commandSettings.add(new CMDSetting());
        commandSettings.add(new OTAPacketSeqSetting());
        commandSettings.add(new OTADataSetting());

        responseSettings.add(new CMDSetting());
        responseSettings.add(new OTAPacketSeqSetting());
    }
}
