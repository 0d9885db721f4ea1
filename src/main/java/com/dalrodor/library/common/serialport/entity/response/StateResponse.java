/*
 * Decodes a three-byte state block: byte 0 is the state flags and bytes 1 and 2 go into remarks;
 * fewer than three bytes make the constructor throw.
 */
package com.dalrodor.library.common.serialport.entity.response;

import com.dalrodor.library.util.HexUtils;

public class StateResponse extends BaseSerialResponse {

    private byte[] remarks;
    private byte state;

    public StateResponse(byte[] bytes) {
        super(bytes);

        remarks = new byte[2];
        state = bytes[0];
        System.arraycopy(bytes, 1, remarks, 0, 2);
    }

    public byte[] getRemarks() {
        return remarks;
    }

    public byte getState() {
        return state;
    }

    /**
     * Tests one bit of the state byte through HexUtils.getBit.
     */
    public boolean getState(int bit) {
        return HexUtils.getBit(state, bit);
    }

    public void setRemarks(byte[] remarks) {
        this.remarks = remarks;
    }

    public void setState(byte state) {
        this.state = state;
    }
}
