/*
 * Checks the MCU firmware-update frames. getOTAInit and getOTATransmit build frames under the mc3
 * setting that setUp installs, and SerialPortResponse reads back FE02 and FE06 answers built by
 * frameHex. Every frame size is an 8-byte header, a 2-byte code, the payload and a 1-byte
 * checksum.
 */
package com.dalrodor.library.common.serialport.mc3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrodor.library.common.serialport.entity.SerialPortSingleton;
import com.dalrodor.library.common.serialport.entity.response.OTAPacketSeqResponse;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.interfaces.MCSerialPortInterfaces;
import com.dalrodor.library.common.serialport.mc3.setting.MCCommandSetting;
import com.dalrodor.library.util.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The MCU firmware update frames (0xFE01..0xFE06): the info and data packets are laid out by the
 * mc3 structs, and the controller's answers are read back into packet sequence, return code and
 * version.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateFramesTest {

    @Before
    public void setUp() {
        // The shared singleton decides which structs build and parse frames, so the mc3 setting is
        // installed before each test.
        SerialPortSingleton.getInstance().replaceSetting(new MCCommandSetting());
    }

    @Test
    public void updateFramesAndAnswers() {
        byte[] info = new byte[16];
        Arrays.fill(info, (byte) 0x11);
        byte[] init = MCSerialPortInterfaces.getOTAInit(info);
        // 8 + 2 + 16 + 1 = 27 bytes: the header, the code FE01, the 16 info bytes and the
        // checksum.
        assertEquals(8 + 2 + 16 + 1, init.length);
        assertEquals((byte) 0xFE, init[8]);
        assertEquals(0x01, init[9]);
        // The info bytes are copied unchanged into indices 10 to 25.
        assertArrayEquals(info, Arrays.copyOfRange(init, 10, 26));
        assertTrue(HexUtils.validateData(init));

        byte[] data = new byte[100];
        Arrays.fill(data, (byte) 0x5A);
        // The packet number 0x0102 goes big-endian into bytes 10 and 11, and the data starts at
        // byte 12.
        byte[] packet = MCSerialPortInterfaces.getOTATransmit(0x0102, data);
        // The data part is always 256 bytes; a short packet is padded with zeros.
        assertEquals(8 + 2 + 2 + 256 + 1, packet.length);
        assertEquals(0x01, packet[10]);
        assertEquals(0x02, packet[11]);
        // Index 111 is the last of the 100 data bytes, and index 112 is the first zero of the
        // padding.
        assertEquals(0x5A, packet[12 + 99]);
        assertEquals(0, packet[12 + 100]);
        assertTrue(HexUtils.validateData(packet));

        SerialPortResponse packetAnswer = new SerialPortResponse(frameHex("FE02" + "0102"));
        assertEquals(0xFE, packetAnswer.getCMDResponse().getMainCommand());
        // The FE02 answer's payload 0102 is read back as the packet sequence 0x0102 = 258 through
        // the response at index 1.
        assertEquals(0x0102, ((OTAPacketSeqResponse) packetAnswer.getSerialResponse(1)).getSeq());

        // The FE06 payload is a return code 00 followed by version bytes 01 05, and 0x0105 = 261.
        SerialPortResponse versionAnswer = new SerialPortResponse(frameHex("FE06" + "00" + "0105"));
        assertEquals(0, versionAnswer.getRetCode());
        assertEquals("261", versionAnswer.getVersionNumber());
    }

    /** An answer frame around the payload, as the controller sends it. */
    private static String frameHex(String payloadHex) {
        // Builds frames like the frame rules test, except byte 7 is left zero. The length counts
        // the header and the payload, and the checksum goes at index length.
        byte[] payload = HexUtils.hexStr2Bytes(payloadHex);
        int length = 8 + payload.length;
        byte[] frame = new byte[length + 1];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = 2;
        frame[4] = 'O';
        frame[5] = 'B';
        System.arraycopy(payload, 0, frame, 8, payload.length);
        frame[length] = HexUtils.getSumVerifyByte(frame, length);
        return HexUtils.byte2HexStr(frame);
    }
}
