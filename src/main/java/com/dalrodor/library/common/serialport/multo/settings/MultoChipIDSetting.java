/*
 * Response-only setting that maps a twelve-byte reply to MultoChipIDResponse. It has no command
 * side, and MultoCommandSetting's list does not include it.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.response.MultoChipIDResponse;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;

public class MultoChipIDSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return MultoChipIDResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 12;
    }

}
