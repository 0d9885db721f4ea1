/*
 * Wraps the raw response bytes and passes them to the base class without parsing any field.
 */
package com.dalrodor.library.common.serialport.multo.responses;

import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;

public class MultoVersionResponse extends BaseSerialResponse {

    public MultoVersionResponse(byte[] data) {
        super(data);
    }
}
