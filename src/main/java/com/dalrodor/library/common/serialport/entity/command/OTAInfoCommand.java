/*
 * Sixteen-byte update header made of four four-byte parts. The output is the content array as
 * given.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class OTAInfoCommand extends BaseSerialCommand {
    private byte[] fileLength, versionNumber, packetKey, crcValue, content;

    public OTAInfoCommand() {
    }

    /**
     * content must hold at least 16 bytes, and the parts are copied out of it in order. The
     * caller's array itself is kept, so later edits to it change the output.
     */
    public OTAInfoCommand(byte[] content) {
        System.arraycopy(content, 0, fileLength, 0, 4);
        System.arraycopy(content, 4, versionNumber, 0, 4);
        System.arraycopy(content, 8, packetKey, 0, 4);
        System.arraycopy(content, 12, crcValue, 0, 4);
        this.content = content;
    }

    @Override
    public int getCommandLength() {
        return 16;
    }

    @Override
    public byte[] getOutputBytes() {
        return content;
    }

    @Override
    protected void initialize() {
        fileLength = new byte[4];
        versionNumber = new byte[4];
        packetKey = new byte[4];
        crcValue = new byte[4];
        content = new byte[getCommandLength()];
    }
}
