/*
 * Checks the MC frame format: MCSerialPortInterfaces builds frames and SerialPortResponse parses
 * them, after setUp installs MCCommandSetting in the shared SerialPortSingleton. A frame is 0xAA,
 * a two-byte big-endian length, header bytes up to index 7, the command code at 8 and 9, the
 * payload, and a closing sum byte that HexUtils.validateData checks. frameHex wraps a hex payload
 * in that layout, so the parsing tests can start from readable field strings.
 */
package com.dalrodor.library.common.serialport.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.serialport.interfaces.MCSerialPortInterfaces;
import com.dalrodor.library.common.serialport.mc3.setting.MCCommandSetting;
import com.dalrodor.library.util.HexUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules of the MC serial frames: the length field, the sum checksum, the frame sequence, and how a
 * response frame is split into fields by the struct of its command code (parsing logs through
 * android.util.Log, hence Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialFrameRulesTest {

    @Before
    public void setUp() {
        // The shared singleton's setting decides which structs build and parse frames. Setting it
        // before each test keeps a test independent of what ran before it.
        SerialPortSingleton.getInstance().replaceSetting(new MCCommandSetting());
    }

    @Test
    public void commandFrameCarriesLengthAndChecksum() {
        byte[] frame = MCSerialPortInterfaces.getSteamingMode("1", 90_000L, 3, 2, true);
        // The length is read big-endian from bytes 1 and 2. It equals frame.length - 1: every byte
        // except the checksum, which is also the checksum's index.
        int length = ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
        // Header, length, reserve length and "OB", subtype, sequence, then the payload.
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(frame.length - 1, length);
        assertEquals('O', frame[4]);
        assertEquals('B', frame[5]);
        // Bytes 8 and 9 hold the command code 0x0802.
        assertEquals(0x08, frame[8]);
        assertEquals(0x02, frame[9]);
        assertTrue(HexUtils.validateData(frame));

        // Flipping the low bit of payload byte 12 changes the sum, so the unchanged checksum no
        // longer matches.
        frame[12] ^= 0x01;
        assertFalse(HexUtils.validateData(frame));
        // This 4-byte frame's length field claims 0x20 = 32, and it is rejected.
        assertFalse(HexUtils.validateData(new byte[]{(byte) 0xAA, 0x00, 0x20, 0x02}));
    }

    @Test
    public void frameSequenceSkips0x66() {
        // Byte 7 is the sequence, and each getDeviceStatus call advances a shared counter, so the
        // first call only gives a starting point.
        int previous = MCSerialPortInterfaces.getDeviceStatus()[7];
        for (int i = 0; i < 300; i++) {
            int sequence = MCSerialPortInterfaces.getDeviceStatus()[7];
            assertNotEquals(0x66, sequence);
            // The next sequence is previous + 1 as a signed byte, with 0x66 skipped, so 0x65 is
            // followed by 0x67. The byte cast handles the wrap, where 127 is followed by -128. In
            // 300 calls the sequence passes both the skip and the wrap.
            int expected = (byte) (previous + 1) == 0x66 ? (byte) (previous + 2) : (byte) (previous + 1);
            assertEquals(expected, sequence);
            previous = sequence;
        }
    }

    @Test
    public void operationResponseIsSplitByItsStruct() {
        // 0x0802 answer: CMD, version, state, error, return code, temperature, motor, function,
        // scale, timer, light, button.
        String payload = "0802" + "0102" + "860000" + "05" + "00" + "03" + "00B4" + "00B4" + "000000"
                + "040100" + "03" + "00000001F40000" + "000105" + "00011E" + "000000" + "00" + "00";
        // The payload is wrapped by frameHex, so length and checksum are valid and only the field
        // split is under test.
        SerialPortResponse response = new SerialPortResponse(frameHex(payload));

        assertEquals(0x08, response.getCMDResponse().getMainCommand());
        assertEquals(0x02, response.getCMDResponse().getSubCommand());
        assertEquals("258", response.getVersionNumber());
        assertEquals(5, response.getErrorId());
        assertEquals(180, response.getTemperature().getActualTemperature());
        assertEquals(4, response.getMotor().getSpeedLevel());
        assertEquals(500, response.getScale().getWeight());
        // The three timer bytes map to the countdown array in order, so index 1 is 01 and index 2
        // is 0x1E = 30.
        assertEquals(1, response.getTimer().getCountDownTimes()[1]);
        assertEquals(30, response.getTimer().getCountDownTimes()[2]);

        SerialPortDeviceStateEntity state = new SerialPortDeviceStateEntity(response);
        // State byte 0x86: lid bit 7 set, machine status bits 10.
        assertEquals(SerialPortDeviceStateEntity.CupCover.OPEN, state.getCupCover());
        assertEquals(2, state.getMachineStatus());
        // The machine error matches the error byte that getErrorId read, 5.
        assertEquals(5, state.getMachineError());
    }

    @Test
    public void unknownCommandAndShortPayload() {
        // The code 0x0777 has no struct, so the response has no CMD entry, an error id of -1 and
        // version "0".
        SerialPortResponse unknown = new SerialPortResponse(frameHex("0777" + "0102"));
        assertNull(unknown.getCMDResponse());
        assertEquals(-1, unknown.getErrorId());
        assertEquals("0", unknown.getVersionNumber());

        // Only CMD, version and state arrive: every later field is read as zeros.
        SerialPortResponse shortFrame = new SerialPortResponse(frameHex("0801" + "0102" + "020000"));
        assertEquals(0x01, shortFrame.getCMDResponse().getSubCommand());
        assertEquals(0, shortFrame.getErrorId());
        assertEquals(0, shortFrame.getScale().getWeight());
    }

    /** A response frame around the payload, with the header the device sends. */
    private static String frameHex(String payloadHex) {
        // Example: the payload "0777" + "0102" is 4 bytes, so length is 12, the frame is 13 bytes
        // and the checksum sits at index 12.
        byte[] payload = HexUtils.hexStr2Bytes(payloadHex);
        int length = 8 + payload.length;
        byte[] frame = new byte[length + 1];
        frame[0] = (byte) 0xAA;
        // Bytes 1 and 2 carry the high and low 8 bits of the length; the byte cast keeps only the
        // low 8 bits.
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = 2;
        frame[4] = 'O';
        frame[5] = 'B';
        // Bytes 3 and 7 are set to the fixed values the device sends, and byte 6 stays zero.
        frame[7] = 9;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        // The sum byte covers the first length bytes, which are everything before it.
        frame[length] = HexUtils.getSumVerifyByte(frame, length);
        return HexUtils.byte2HexStr(frame);
    }
}
