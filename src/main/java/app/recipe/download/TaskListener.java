/*
 * Callbacks forwarded by OtaUpdateManager: progress is a percentage with minutes left or -1, and
 * errors are an HTTP code or -1.
 */
package app.recipe.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface TaskListener {

    void onPending();

    void onError(int errorCode);

    void onProgress(int timeLeft, int progress);

    void onConnected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void onCompleted(String filePath, int soFarBytes, int totalBytes);
}
