/*
 * Parses a response and keeps its first byte, read unsigned as 0 to 255, as an error id.
 */
package com.dalrodor.library.common.serialport.multo.responses;

import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;

public class MultoErrorIdResponse extends BaseSerialResponse {

    private int errorId;

    public MultoErrorIdResponse(final byte[] data) {
        super(data);
        errorId = data[0] & 0xff;
    }
}
