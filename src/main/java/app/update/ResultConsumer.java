/*
 * Receives the verification verdict on the async thread and posts it to the main looper, so the
 * dispatcher's final event is delivered on the main thread.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

class ResultConsumer implements Consumer<Boolean> {
    final DownloadCallback callback;

    ResultConsumer(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Boolean result) {
        new Handler(Looper.getMainLooper()).post(new ResultRunnable(this, result));

    }
}
