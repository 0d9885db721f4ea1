/*
 * Turns download task events for one update package into AppUpdateDispatcher calls. A finished
 * download is checked for size and reported as downloaded, then hashed off the callback thread
 * through DownloadSupplier. ResultConsumer and ResultRunnable bring the verdict back to the main
 * thread as onInstallNow or onFail.
 */
package app.update;

import app.recipe.download.TaskListener;
import com.liulishuo.filedownloader.BaseDownloadTask;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.StorageUtils;

import java.util.concurrent.CompletableFuture;

class DownloadCallback implements TaskListener {
    final UpdateDownloader downloader;
    final UpdatePackage pkg;
    DownloadCallback(UpdateDownloader downloader,UpdatePackage pkg){
        this.downloader=downloader;
        this.pkg=pkg;
    }
    @Override
    public void onPending() {
        downloader.dispatcher.onPending();

    }

    @Override
    public void onError(int errorCode) {
        LogUtils.TGI("currentDownloadTask taskError");
        // The task's error code (the HTTP status, or -1) is passed on as the failure code.
        downloader.dispatcher.onFail(errorCode);

    }

    @Override
    public void onProgress(int timeLeft, int progress) {
        // timeLeft is passed as the dispatcher's first argument and progress as its second.
        downloader.dispatcher.onDownloading(timeLeft, progress);
    }

    @Override
    public void onConnected(BaseDownloadTask downloadTask, String etag, boolean isContinue, int currentLength, int totalLength) {
        long storage = StorageUtils.getAvailableSize();

        LogUtils.Dewen("onConnected storage:" + totalLength + " " + storage);

        // For example, a 900 MB package with 600 MB free reports 900 MB as full and pauses the
        // task. Otherwise listeners get the same start signal, (-1, 0), that startDownload sends.
        if (totalLength > storage) {
            //insufficient space，pause
            downloader.dispatcher.onStorageFull(Integer.valueOf(totalLength).longValue());
            downloadTask.pause();
        } else {
            downloader.dispatcher.onDownloading(-1, 0);
        }
    }

    @Override
    public void onCompleted(String filePath, int currentLength, int totalLength) {
        int remain = totalLength - currentLength;
        // A short file, for example 700 of 1000 bytes, returns here with no event dispatched, so
        // it is neither verified nor installed.
        if (remain != 0) {
            LogUtils.Dewen("check download complete failed");
            return;
        }

        downloader.dispatcher.onDownloaded();

        CompletableFuture.supplyAsync(new DownloadSupplier(this))
                .thenAccept(new ResultConsumer(this));

    }


}
