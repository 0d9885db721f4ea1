/*
 * Runs the SHA-256 check of the downloaded package on the async pool thread and yields its
 * verdict.
 */
package app.update;

import java.util.function.Supplier;

class DownloadSupplier implements Supplier<Boolean> {
    final DownloadCallback callback;
    DownloadSupplier(DownloadCallback callback){
        this.callback=callback;
    }
    @Override
    public Boolean get() {
        return callback.downloader.verifyPackage(callback.pkg);
    }
}
