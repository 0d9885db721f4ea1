/*
 * Wraps an OTA info payload without reading any of its bytes.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class OTAInfoResponse extends BaseSerialResponse {
    public OTAInfoResponse(byte[] bs) {
        super(bs);
    }
}
