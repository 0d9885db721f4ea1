package com.velronex.device.interfaces;

/**
 * app upgrade callback listener
 */
public interface OnAppUpdateListener {

    /**
     * app check update failed
     *
     * @param resultCode NetworkResultCode
     */
    void onFail(int resultCode);

    /**
     * app download complete
     */
    void onDownloaded();

    /**
     * pending install
     */
    void onPending();

    /**
     * app install
     *
     * @param versionName param1
     * @param filePath    param2
     */
    void onInstallNow(String versionName, String filePath);

    /**
     * upgrade file downloading
     *
     * @param progress param1
     * @param speed    param2
     */
    void onDownloading(int progress, int speed);

    /**
     * storage full
     *
     * @param targetSize param1: target size(free size)
     */
    void onStorageFull(long targetSize);
}
