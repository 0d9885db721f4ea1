/*
 * Parses a response and keeps its first byte as an unsigned return code from 0 to 255. The setter
 * can later replace it with any int.
 */
package com.dalrodor.library.common.serialport.multo.responses;

import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;

public class MultoRetCodeResponse extends BaseSerialResponse {

    private int retCode;

    public MultoRetCodeResponse(final byte[] data) {
        super(data);
        retCode = data[0] & 0xff;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(final int retCode) {
        this.retCode = retCode;
    }
}
