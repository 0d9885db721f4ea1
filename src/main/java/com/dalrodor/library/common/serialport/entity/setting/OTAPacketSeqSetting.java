/*
 * Pairs OTAPacketSeqCommand and OTAPacketSeqResponse, two bytes in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.OTAPacketSeqCommand;
import com.dalrodor.library.common.serialport.entity.response.OTAPacketSeqResponse;

public class OTAPacketSeqSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return OTAPacketSeqCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 2;
    }

    @Override
    public Class<?> getResponseClass() {
        return OTAPacketSeqResponse.class;
    }

    /**
     * The response is built through its byte[] constructor from these two bytes, after the offset
     * has passed every earlier setting's length.
     */
    @Override
    public int getResponseLength() {
        return 2;
    }
}
