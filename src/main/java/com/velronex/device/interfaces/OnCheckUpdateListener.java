package com.velronex.device.interfaces;

/**
 * check version interface
 */
public interface OnCheckUpdateListener {

    /**
     * total initiation for check update
     */
    void onStart();

    /**
     * current latest version
     */
    void onLatestVersion();

    /**
     * force update app
     */
    void onForceUpdate(String versionName, String url);

    /**
     * update version
     */
    void onVersionUpdate(String versionName, String url);

    /**
     * check update failed
     *
     * @param resultCode NetworkResultCode
     */
    void onFail(int resultCode);
}
