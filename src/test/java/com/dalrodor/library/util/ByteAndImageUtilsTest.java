package com.dalrodor.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HexUtils' hex text of a byte range.
 */
@RunWith(RobolectricTestRunner.class)
public class ByteAndImageUtilsTest {

    @Test
    public void hexOfRangeHoldsCountBytesFromOffset() {
        byte[] data = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};

        assertEquals("2233445566", HexUtils.ByteArrToHex(data, 2, 5));
        assertEquals("0011", HexUtils.ByteArrToHex(data, 0, 2));
    }
}
