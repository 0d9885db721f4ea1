/*
 * Response-only: one byte built into RetCodeResponse, read by getRetCode, which returns -1 when
 * none was parsed.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.response.RetCodeResponse;

public class RetCodeSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return RetCodeResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }
}
