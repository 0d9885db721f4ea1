/*
 * Parses a response and keeps its first byte, masked with 0xff to 0 to 255, as a state value.
 */
package com.dalrodor.library.common.serialport.multo.responses;

import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;

public class MultoStateResponse extends BaseSerialResponse {

    private int state;

    public MultoStateResponse(final byte[] data) {
        super(data);
        state = data[0] & 0xff;
    }
}
