/*
 * Reads only the first byte, sign-extended, so 0xFF gives -1.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class WifiResponse extends BaseSerialResponse {

    private int remark;

    public WifiResponse(byte[] bytes) {
        super(bytes);

        remark = bytes[0];
    }

    public int getRemark() {
        return remark;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }
}
