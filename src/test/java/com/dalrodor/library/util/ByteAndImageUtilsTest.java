/*
 * Checks two helpers. HexUtils.ByteArrToHex turns count bytes from an offset into two hex digits
 * each. ImageUtil.compressBitmap decodes a JPEG at a reduced sample size, applies its EXIF
 * orientation, and gives null for a file that does not decode. Native graphics mode makes the JPEG
 * encoding and decoding real, and photo writes the test files into a temporary folder.
 */
package com.dalrodor.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * HexUtils' hex text of a byte range and ImageUtil's sampling of turned photos and of a file
 * that is no photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ByteAndImageUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hexOfRangeHoldsCountBytesFromOffset() {
        byte[] data = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};

        // Offset 2 with count 5 reads bytes 2 to 6, that is 22 33 44 55 66, with no separators.
        assertEquals("2233445566", HexUtils.ByteArrToHex(data, 2, 5));
        assertEquals("0011", HexUtils.ByteArrToHex(data, 0, 2));
    }

    @Test
    public void turnedPhotoIsSampledToItsTarget() throws Exception {
        // A 200 x 100 photo asked at half size is decoded at sample size 2 (100 x 50) before it is
        // turned: half round it stays wide, a three-quarter turn makes it tall.
        Bitmap upsideDown = ImageUtil.getInstance(RuntimeEnvironment.getApplication())
                .compressBitmap(photo("180.jpg", ExifInterface.ORIENTATION_ROTATE_180), 100, 50);
        Bitmap turned = ImageUtil.getInstance(RuntimeEnvironment.getApplication())
                .compressBitmap(photo("270.jpg", ExifInterface.ORIENTATION_ROTATE_270), 50, 100);

        // The 180-degree photo stays wide at 100 x 50 after sampling 200 x 100 by 2. The
        // 270-degree one, asked as 50 x 100, is sampled the same way and then swapped to 50 x 100
        // by the turn.
        assertEquals(100, upsideDown.getWidth());
        assertEquals(50, upsideDown.getHeight());
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());
    }

    @Test
    public void unreadablePhotoGivesNoBitmap() throws Exception {
        File notAPhoto = folder.newFile("notes.jpg");

        // An empty file gives null rather than throwing.
        assertNull(ImageUtil.getInstance(RuntimeEnvironment.getApplication())
                .compressBitmap(notAPhoto.getAbsolutePath(), 100, 50));
    }

    private String photo(String name, int orientation) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Only the orientation tag changes; the pixels are still stored 200 wide and 100 high, so
        // any turn in the result must come from reading this tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }
}
