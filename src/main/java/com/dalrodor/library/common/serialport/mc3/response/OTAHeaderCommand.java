/*
 * Serial command that reports a payload length of zero and returns an empty array, so it adds no
 * bytes when copied into a frame.
 */
package com.dalrodor.library.common.serialport.mc3.response;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class OTAHeaderCommand extends BaseSerialCommand {
    @Override
    protected void initialize() {

    }

    @Override
    public int getCommandLength() {
        return 0;
    }

    @Override
    public byte[] getOutputBytes() {
        return new byte[0];
    }
}
