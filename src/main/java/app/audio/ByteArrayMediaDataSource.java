/*
 * Loads a whole asset into a byte array once, at construction, and serves MediaPlayer reads from
 * that array. A failed load leaves an empty array.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaDataSource;

import java.io.FileInputStream;
import java.io.IOException;

public class ByteArrayMediaDataSource extends MediaDataSource {
    FileInputStream fis = null;
    AssetFileDescriptor afd = null;
    private byte[] data;

    /**
     * Both streams are closed in finally, whether or not the read succeeded. After construction
     * only data is used.
     */
    public ByteArrayMediaDataSource(Context context, String fileName) {
        try {
            afd = context.getAssets().openFd(fileName);
            fis = afd.createInputStream();
            data = new byte[fis.available()];
            fis.read(data, 0, fis.available());
        } catch (IOException e) {
            e.printStackTrace();
            data = new byte[0];
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clamps a read at the end of the array. With 100 bytes, position 90 and size 20, size becomes
     * 20 - (110 - 100) = 10, and 10 bytes are copied.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // If loading failed, data is empty and this returns -1.
        synchronized (data) {
            if (position >= data.length) {
                return -1;
            }
            if ((position + size) >= data.length) {
                size = (int) (size - ((position + size) - data.length));
            }
            System.arraycopy(data, (int) position, buffer, offset, size);
            return size;
        }
    }

    /**
     * Reports the full array length, which MediaPlayer uses as the stream size.
     */
    @Override
    public long getSize() {
        synchronized (data) {
            return data.length;
        }
    }

    @Override
    public void close() {
    }
}
