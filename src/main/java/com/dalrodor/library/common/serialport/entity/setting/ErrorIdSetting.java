/*
 * Response-only: one byte built into ErrorIdResponse, which getErrorId looks up, returning -1 when
 * absent.
 */
package com.dalrodor.library.common.serialport.entity.setting;

import com.dalrodor.library.common.serialport.entity.response.ErrorIdResponse;

public class ErrorIdSetting implements IResponseSetting {

    @Override
    public Class<?> getResponseClass() {
        return ErrorIdResponse.class;
    }

    @Override
    public int getResponseLength() {
        return 1;
    }
}
