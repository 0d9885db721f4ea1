/*
 * Drives one update package download at a time through OtaUpdateManager and reports progress to an
 * AppUpdateDispatcher. The package is saved as the download directory plus the file name of its
 * URL. verifyPackage, removeDownload and both install implementations use that same path, so they
 * all refer to one file. Only the latest task is held, and isDownloading and getDownloadProgress
 * read it.
 */
package app.update;

import android.content.Context;

import app.device.core.config.AppConstants;
import app.recipe.download.OtaUpdateManager;
import com.liulishuo.filedownloader.BaseDownloadTask;

import com.velronex.device.interfaces.OnInstallListener;
import com.dalrodor.library.util.FileUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.StringUtils;

import java.io.File;

public class UpdateDownloader {

    AppUpdateDispatcher dispatcher;
    private BaseDownloadTask downloadTask;

    /**
     * The context argument is not kept.
     */
    public UpdateDownloader(Context context, AppUpdateDispatcher appUpdateDispatcher) {
        this.dispatcher = appUpdateDispatcher;
    }

    public boolean isValid(UpdatePackage updatePackage) {
        return updatePackage != null;
    }

    public int getDownloadProgress() {
        int progress = 0;
        // Progress is a percentage of the bytes received so far, for example 500/1000 gives 50,
        // and a finished task still reports its last value.
        if (downloadTask != null && downloadTask.getSmallFileTotalBytes() != 0) {
            // Multiplying by a long first keeps the product from overflowing int for large byte
            // counts.
            progress = (int) (downloadTask.getSmallFileSoFarBytes() * 100L / downloadTask.getSmallFileTotalBytes());
        }
        return progress;
    }

    public void removeDownload(UpdatePackage updatePackage) {
        // The reference is dropped first, so from here on isDownloading reports false and
        // getDownloadProgress reports 0.
        downloadTask = null;

        dispatcher.onPending();

        OtaUpdateManager.getInstance().clearDownload(updatePackage.getUrl(), AppConstants.DOWNLOAD_PATH + StringUtils.getFileName(updatePackage.getUrl()));
    }

    public boolean installUpdate(UpdatePackage updatePackage, OnInstallListener onInstallListener) {
        return updatePackage.installNewVersion(onInstallListener);
    }

    public boolean isDownloading() {

        if (downloadTask != null && downloadTask.isRunning()) {
            return true;
        }
        return false;
    }

    public void startDownload(UpdatePackage updatePackage) {
        if (updatePackage == null) {
            return;
        }

        // A second call while the task runs keeps the existing task. A finished, paused or failed
        // task is replaced by a new request.
        if(downloadTask != null && downloadTask.isRunning()) {
            //continue downloading
            return;
        }

        String url = updatePackage.getUrl();
        String dest = AppConstants.DOWNLOAD_PATH + StringUtils.getFileName(updatePackage.getUrl());
        // Listeners hear (-1, 0) before the request starts, the same signal sent when the
        // connection is accepted.
        dispatcher.onDownloading(-1, 0);
        downloadTask = OtaUpdateManager.getInstance().startSecureRequest(url, dest, new DownloadCallback(this, updatePackage));
    }
    public boolean verifyPackage(UpdatePackage updatePackage) {

        String file = AppConstants.DOWNLOAD_PATH + StringUtils.getFileName(updatePackage.getUrl());
        File ota = new File(file);
        if (ota.exists()) {

            String shaFile = FileUtils.getFileHash(ota, "SHA-256");

            // The comparison ignores case, so upper or lower case hex digests both match. A
            // mismatch deletes the file before returning false.
            if (updatePackage.getSha256Signature().equalsIgnoreCase(shaFile)) {
                return true;
            } else {
                FileUtils.deleteFile(ota);
                LogUtils.TGI("sha256 verification failed:" + shaFile + " |" + updatePackage.getSha256Signature());
            }
        }

        return false;
    }
}
