/*
 * Image helpers: a static file-to-Base64 encoder, a builder of android.resource URIs for a
 * resource id, and a decoder and a saver reached through the getInstance singleton. The singleton
 * keeps the application context, which saveBitmap uses for its cache directory when no path is
 * given. compressBitmap reads bounds first, then EXIF orientation, fits the target box to the
 * image's aspect ratio, picks a power-of-two sample size, decodes and rotates.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private static ImageUtil instance;
    private Context mContext;

    private ImageUtil(Context context) {
        // Keeping the application context stops the static instance from holding an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Lazily created without synchronization; the first caller's context is kept and later context
     * arguments are ignored.
     */
    public static ImageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtil(context);
        }
        return instance;
    }

    public static String imageToBase64(String resPath) {
        if (TextUtils.isEmpty(resPath)) return null;
        String resBase64 = null;
        try (InputStream is = new FileInputStream(resPath)) {
            // available() is taken as the whole file size; an empty file reads 0 bytes into an
            // empty buffer, so null is returned.
            byte[] buffer = new byte[is.available()];
            if (is.read(buffer) != 0) {
                resBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
            }
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }
        return resBase64;
    }

    public static String translateRes2Uri(Context context, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        return uri.toString();
    }

    public Bitmap compressBitmap(String imgFilePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        BitmapFactory.decodeFile(imgFilePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgFilePath);
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        }
        // Stays 0 when EXIF can't be read, so the switch matches nothing and no rotation is
        // applied; mirrored orientations also fall through unrotated.
        int orientation = 0;
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }

        float degrees = 0.0f;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90.0f;
                // For 90 and 270 degrees width and height are swapped, but for 180 they are kept;
                // the aspect fit below uses these values.
                width = opts.outHeight;
                height = opts.outWidth;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180.0f;
                width = opts.outWidth;
                height = opts.outHeight;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270.0f;
                width = opts.outHeight;
                height = opts.outWidth;
                break;
        }

        // 调整width和height,时targetWidth和targetHeight 保持宽高比一致
        if ((targetWidth * 1.0f) / targetHeight > (width * 1.0f) / height) {
            targetHeight = height * targetWidth / width;
        } else {
            targetWidth = width * targetHeight / height;
        }

        opts.inSampleSize = 1;
        // The sample size doubles as the tracked size halves, so the decoded bitmap fits the target.
        while (width > targetWidth || height > targetHeight) {
            opts.inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }

        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath, opts);
        // A missing or unreadable file decodes to null: there is no bitmap to turn.
        if (bitmap == null) {
            return null;
        }

        // 图片旋转
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag set to true smooths the resampled pixels when the matrix rotates them.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Returns the absolute path on success; if writing fails it returns the path argument
     * unchanged, which may be null or empty.
     */
    public String saveBitmap(Bitmap bitmap, @Nullable String path, Bitmap.CompressFormat format) {
        String savePath = path;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            File file;
            if (TextUtils.isEmpty(savePath)) {
                // With no path, every call writes the same cache file named temp.png, whatever the
                // format.
                file = new File(mContext.getCacheDir(), "temp.png");
            } else {
                file = new File(savePath);
            }
            fos = new FileOutputStream(file);
            baos = new ByteArrayOutputStream();
            // Compresses into memory at quality 90 and writes all the bytes in one call; lossless
            // PNG ignores the quality value.
            bitmap.compress(format, 90, baos);
            fos.write(baos.toByteArray());
            savePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.TGIE(e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.TGIE(e.toString());
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    LogUtils.TGIE(e.toString());
                }
            }
        }
        return savePath;
    }
}
