package com.velronex.device.interfaces;

/**
 * 安装监听
 */
public interface OnInstallListener {

    /**
     * @param progress 安装进度
     */
    void onProgressUpdate(int progress);

    /**
     * 安装完成
     */
    void onComplete();

    /**
     * @param failReason 安装失败原因
     */
    void onError(int failReason);
}
