/*
 * Delivers the verification verdict on the main thread. A match announces the package's display
 * version and description as ready to install, and a mismatch or missing file reports failure with
 * code -1.
 */
package app.update;

class ResultRunnable implements Runnable {

    final ResultConsumer consumer;
    final Boolean result;

    ResultRunnable(ResultConsumer consumer, Boolean result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void run() {
        if (result) {
            consumer.callback.downloader.dispatcher.onInstallNow(consumer.callback.pkg.getDisplayVersion(), consumer.callback.pkg.getDescription());

        } else {
            consumer.callback.downloader.dispatcher.onFail(-1);
        }
    }
}
