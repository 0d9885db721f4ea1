/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix of the requested size, then paints it
 * row by row into an ARGB pixel array whose dark-module colour blend interpolates per row, and
 * copies that array into a new bitmap. Encoding failures are logged and return null.
 */
package app.core.main.util;

import android.graphics.Bitmap;

import com.dalrodor.library.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code (ZXing) into a bitmap: the dark modules shade from the start colour at the top
 * to the end colour at the bottom, the rest is white.
 */
public final class QrCodeGenerator {

    private QrCodeGenerator() {
    }

    /**
     * Creates the QR code of a text.
     *
     * @param text       the content
     * @param width      bitmap width in pixels
     * @param height     bitmap height in pixels
     * @param startColor colour of the dark modules at the top
     * @param endColor   colour of the dark modules at the bottom
     * @return the bitmap, or null if the text cannot be encoded
     */
    public static Bitmap generate(String text, int width, int height, int startColor, int endColor) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 keeps non-Latin text intact, and a margin of 1 leaves a quiet zone one module wide
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.Stan("QR code not created: " + e.getMessage());
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The ratio runs from 0 on the top row to 1 on the bottom row; with height 101, row 50
            // gets 0.5. A bitmap one row high uses 0, the start colour, and so avoids dividing by
            // zero.
            int color = blend(startColor, endColor, height <= 1 ? 0f : y / (float) (height - 1));
            for (int x = 0; x < width; x++) {
                // Light modules are always opaque white, whatever the two colours are.
                pixels[y * width + x] = matrix.get(x, y) ? color : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int blend(int from, int to, float ratio) {
        // Each channel, alpha included, is mixed linearly and truncated: a channel of 0 in from
        // and 255 in to gives 127 at ratio 0.5.
        int a = (int) (((from >>> 24) & 0xFF) * (1 - ratio) + ((to >>> 24) & 0xFF) * ratio);
        int r = (int) (((from >> 16) & 0xFF) * (1 - ratio) + ((to >> 16) & 0xFF) * ratio);
        int g = (int) (((from >> 8) & 0xFF) * (1 - ratio) + ((to >> 8) & 0xFF) * ratio);
        int b = (int) ((from & 0xFF) * (1 - ratio) + (to & 0xFF) * ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
