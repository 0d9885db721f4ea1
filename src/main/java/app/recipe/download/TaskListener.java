package app.recipe.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface TaskListener {

    void onPending();

    void onError(int errorCode);

    void onProgress(int timeLeft, int progress);

    void onCompleted(BaseDownloadTask task, String path, boolean isComplete, int oldProgress, int newProgress);

    void onStart(String url, int fullTotal, int contentLength);
}
