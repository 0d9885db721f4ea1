/*
 * Checks how serial frame blocks are built and read: command objects write their fields as output
 * bytes in a fixed order, and response objects split received bytes into typed fields. The first
 * test covers one command block and one temperature response. The second shows that a compound
 * response is cut into step records of equal length, one after another, and each step's list
 * starts with its temperature response.
 */
package com.dalrodor.library.common.serialport.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalrodor.library.common.serialport.entity.command.CMDCommand;
import com.dalrodor.library.common.serialport.entity.response.BaseSerialResponse;
import com.dalrodor.library.common.serialport.entity.response.OtherResponse;
import com.dalrodor.library.common.serialport.entity.response.TemperatureResponse;
import com.dalrodor.library.common.serialport.multo.commands.MultoTemperatureCommand;
import com.dalrodor.library.common.serialport.multo.settings.MultoCompoundSetting;
import com.dalrodor.library.common.serialport.multo.settings.MultoTemperatureSetting;

import org.junit.Test;

import java.util.List;

/**
 * The MC frame blocks: a command block is built from the project's command classes with the length
 * its setting gives, and a response block is parsed into its fields.
 */
public class SerialFrameFieldsTest {

    @Test
    public void commandBlocksAndTemperatureResponse() {
        // A command code given as an int comes out as two bytes, high byte first: 0x0203 gives
        // 0x02 then 0x03.
        assertArrayEquals(new byte[]{0x02, 0x03}, new CMDCommand(0x0203).getOutputBytes());

        MultoTemperatureCommand temperature = new MultoTemperatureCommand(5, false);
        temperature.setConstantTemperature(new byte[]{0x00, (byte) 0xC8});
        byte[] block = temperature.getOutputBytes();
        assertEquals(new MultoTemperatureSetting().getRequestCommandLength(), block.length);
        // The block holds the level first, then the two constant-temperature bytes as set, then
        // three bytes that are 1, 0, 0 for this construction.
        assertArrayEquals(new byte[]{5, 0x00, (byte) 0xC8, 1, 0, 0}, block);

        TemperatureResponse response = new TemperatureResponse(
                new byte[]{3, 0x00, (byte) 0xC8, (byte) 0xFF, 0x38, 0, 0, 0});
        assertEquals(3, response.getTemperatureLevel());
        // The actual temperature comes from bytes 3 and 4, not from the 200 in bytes 1 and 2:
        // 0xFF38 is 65336, and read as signed 16-bit it is 65336 - 65536 = -200.
        assertEquals(-200, response.getActualTemperature());
        assertEquals(0, response.getUnit());
    }

    @Test
    public void stepRecordsAreReadOneAfterAnother() {
        // Each step record: temperature (8 bytes), motor (3), function (1), timer (9).
        byte[] data = new byte[42];
        // Each record is 8 + 3 + 1 + 9 = 21 bytes, so the second record's temperature level sits
        // at offset 21, and 42 bytes hold exactly the two records asked for.
        data[0] = 1;
        data[21] = 2;
        List<List<BaseSerialResponse>> steps =
                new OtherResponse(data).getCommandList(new MultoCompoundSetting(), 2);
        assertEquals(2, steps.size());
        assertEquals(1, ((TemperatureResponse) steps.get(0).get(0)).getTemperatureLevel());
        assertEquals(2, ((TemperatureResponse) steps.get(1).get(0)).getTemperatureLevel());
    }
}
