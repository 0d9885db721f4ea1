/*
 * Response-only setting that maps a one-byte reply to MultoRetCodeResponse, which keeps it as an
 * unsigned code; it occupies slot 15 of MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoRetCodeResponse;

public class MultoRetCodeSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return MultoRetCodeResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
