/*
 * Keeps the raw bytes and reads them as one number by parsing their hex text in base 16; a value
 * above Integer.MAX_VALUE throws.
 */
package com.dalrodor.library.common.serialport.entity.response;

import com.dalrodor.library.util.HexUtils;

public class VersionResponse extends BaseSerialResponse {

    private byte[] response;

    public VersionResponse(byte[] response) {
        super(response);
        this.response = response;
    }

    public int getVersion() {
        String version = HexUtils.byte2HexStr(response);
        return Integer.parseInt(version, 16);
    }
}
