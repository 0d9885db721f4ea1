/*
 * Response-only setting that maps a one-byte reply to MultoStateResponse, which reads it as an
 * unsigned state; it sits at slot 13 of MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoStateResponse;

public class MultoStateSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return MultoStateResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
