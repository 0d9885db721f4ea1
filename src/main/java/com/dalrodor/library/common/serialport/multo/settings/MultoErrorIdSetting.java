/*
 * Response-only setting that maps a one-byte reply to MultoErrorIdResponse, which reads that byte
 * as an unsigned id; it sits at slot 14 of MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoErrorIdResponse;

public class MultoErrorIdSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return MultoErrorIdResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
