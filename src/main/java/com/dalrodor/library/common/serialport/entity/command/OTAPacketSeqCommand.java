/*
 * Two-byte packet sequence number in big-endian order, returned as the internal array.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class OTAPacketSeqCommand extends BaseSerialCommand {
    private byte[] packetSeq;

    public OTAPacketSeqCommand() {
    }

    /**
     * Only the low 16 bits survive, so 300 gives 0x01 then 0x2C.
     */
    public OTAPacketSeqCommand(int seq) {
        packetSeq[0] = (byte) (seq >> 8);
        packetSeq[1] = (byte) (seq);
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    @Override
    public byte[] getOutputBytes() {
        return packetSeq;
    }

    @Override
    protected void initialize() {
        packetSeq = new byte[getCommandLength()];
    }
}
