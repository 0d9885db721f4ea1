/*
 * Pairs OTAInfoCommand and OTAInfoResponse, sixteen bytes in each direction.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.command.OTAInfoCommand;
import com.dalrodor.library.common.serialport.entity.response.OTAInfoResponse;

public class OTAInfoSetting implements ICommandSetting, IResponseSetting {

    @Override
    public Class<?> getCommandClass() {
        return OTAInfoCommand.class;
    }

    @Override
    public int getRequestCommandLength() {
        return 16;
    }

    @Override
    public Class<?> getResponseClass() {
        return OTAInfoResponse.class;
    }

    /**
     * SerialPortResponse copies all sixteen bytes only when that many remain after earlier slices;
     * otherwise it passes sixteen zeros.
     */
    @Override
    public int getResponseLength() {
        return 16;
    }
}
