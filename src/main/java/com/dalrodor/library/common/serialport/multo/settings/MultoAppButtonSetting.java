/*
 * Response-only setting that maps a one-byte reply to MultoAppButtonResponse, whose constructor
 * reads data[0]; it fills slot 16 of MultoCommandSetting's list.
 */
package com.dalrodor.library.common.serialport.multo.settings;

import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoAppButtonResponse;

public class MultoAppButtonSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return MultoAppButtonResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }

}
