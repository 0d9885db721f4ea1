/*
 * Carries one 256-byte block of update data. getOutputBytes returns the internal array itself
 * rather than the inherited buffer.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class OTADataCommand extends BaseSerialCommand {
    private byte[] otaSegmentData;

    public OTADataCommand() {
    }

    /**
     * Copies into the zeroed block, so a shorter input leaves trailing zeros and an input longer
     * than 256 bytes makes System.arraycopy throw.
     */
    public OTADataCommand(byte[] data) {
        System.arraycopy(data, 0, otaSegmentData, 0, data.length);
    }

    @Override
    public int getCommandLength() {
        return 256;
    }

    @Override
    public byte[] getOutputBytes() {
        return otaSegmentData;
    }

    @Override
    protected void initialize() {
        otaSegmentData = new byte[256];
    }

}
