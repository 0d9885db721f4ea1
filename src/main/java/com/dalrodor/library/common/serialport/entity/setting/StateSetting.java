/*
 * Response-only: three bytes, the width StateResponse reads as one state byte and two remark
 * bytes.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.response.StateResponse;

public class StateSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return StateResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 3;
    }
}
