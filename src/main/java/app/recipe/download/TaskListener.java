package app.recipe.download;

import b.e.a.a_2;

public interface TaskListener {

    void onPending();

    void onError(int errorCode);

    void onProgress(int timeLeft, int progress);

    void onCompleted(a_2 task, String path, boolean isComplete, int oldProgress, int newProgress);

    void onStart(String url, int fullTotal, int contentLength);
}
