/*
 * Saves one bitmap to a file off the main thread and reports the path. onPreExecute, on the main
 * thread, builds a time-based file name and stores the target path in a field. doInBackground then
 * hands the bitmap, that path and the chosen format to ImageUtil. onPostExecute asks the media
 * scanner to index the file and passes ImageUtil's result to the callback. The context is held
 * weakly, so the task does not keep it alive.
 */
package com.dalrodor.library.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 异步保存文件工具类
 */
public class SaveFileTask extends AsyncTask<Bitmap, Void, String> {


    private WeakReference<Context> weakReference;
    private String dirName;
    private Bitmap.CompressFormat compressFormat;
    private Callback callback;


    /**
     * @param context     上下文
     * @param dirName     文件保存的文件夹
     * @param compress    图片格式
     * @param saveCallBack 存储文件成功时的回调接口
     */
    public SaveFileTask(Context context, String dirName, Bitmap.CompressFormat compress, Callback saveCallBack) {
        weakReference = new WeakReference<>(context);
        this.dirName = dirName;
        this.compressFormat = compress;
        this.callback = saveCallBack;
    }


    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap is used; a null one skips saving, and the callback then receives
        // null.
        Bitmap bitmap = bitmaps[0];
        if (bitmap == null) {
            return null;
        }
        return ImageUtil.getInstance(weakReference.get()).saveBitmap(bitmap, foodImgCachePath, compressFormat);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // PNG gets .png and every other format gets .jpg; if the clock call returns 1234, a PNG is
        // named 1234.png.
        String fileName = (Bitmap.CompressFormat.PNG == compressFormat) ? ".png" : ".jpg";
        fileName = TimeUtils.clientGetUTCMilliSec() + fileName;
        // Sets the path field before doInBackground reads it, since AsyncTask runs onPreExecute
        // first.
        initImgCachePath(fileName);
    }

    @Override
    protected void onPostExecute(String bitmapUri) {
        super.onPostExecute(bitmapUri);
        if (callback != null) {
            // Nothing happens without a callback; the scan uses the prepared path, not the value
            // ImageUtil returned.
            refreshGallery();
            callback.saved(bitmapUri);
        }
    }

    // ---------------放回路径过程----------------------//
    private String foodImgCachePath = "";

    /**
     * If storage is mounted but not writable, the path falls back to the cache directory.
     */
    private void initImgCachePath(String fileName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir.exists() && sdDir.isDirectory() && sdDir.canWrite()) {
                foodImgCachePath = getExternalFilePath(sdDir, fileName);
            } else {
                foodImgCachePath = weakReference.get().getCacheDir().getAbsolutePath() + fileName;
            }
        } else {
            foodImgCachePath = weakReference.get().getCacheDir().getAbsolutePath() + fileName;
        }
    }

    /**
     * The result is the storage root, then a folder named after the app, then the file name, with
     * the folder created first.
     */
    private String getExternalFilePath(final File sdDir, String fileName) {
        String filePath = sdDir.getAbsolutePath() + File.separator
                + AndroidUtils.getAppName(weakReference.get()) + File.separator;
        createFile(filePath);
        filePath = filePath + fileName;
        return filePath;
    }

    private void createFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    // ---------------刷新相册过程----------------------//
    private void refreshGallery() {
        // If the context has already been collected, the scan is skipped.
        Context context = weakReference.get();
        if (context == null) {
            return;
        }
        File file = new File(foodImgCachePath);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    public interface Callback {
        void saved(String path);
    }
}
