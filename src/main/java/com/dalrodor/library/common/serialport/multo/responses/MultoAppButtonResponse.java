/*
 * Parses a one-byte response and keeps its first byte as an unsigned button command value.
 */
package com.dalrodor.library.common.serialport.multo.responses;

import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;

public class MultoAppButtonResponse extends BaseSerialResponse {
    private int buttonCommand;

    public MultoAppButtonResponse(byte[] data) {
        super(data);
        // Masking with 0xff turns the signed byte into 0 to 255, so byte -16 becomes 240.
        buttonCommand = data[0] & 0xff;
    }

    public int getButtonCommand() {
        return buttonCommand;
    }

    public void setButtonCommand(int buttonCommand) {
        this.buttonCommand = buttonCommand;
    }
}
