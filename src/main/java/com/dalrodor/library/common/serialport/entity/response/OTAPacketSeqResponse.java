/*
 * Reads the first two bytes as a big-endian unsigned sequence; 0x01 0x02 gives 258.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class OTAPacketSeqResponse extends BaseSerialResponse {
    private int seq = 0;

    public OTAPacketSeqResponse(byte[] bs) {
        super(bs);
        seq = ((bs[0] & 0xff) << 8) + (bs[1] & 0xff);
    }

    public int getSeq() {
        return seq;
    }
}
