package com.velronex.device.interfaces;

import app.update.UpdatePackage;

/**
 * 关于文件检查下载逻辑
 */
public interface IUpdateInterface {

    /**
     * 检查本地文件
     */
    void checkLocalFile();

    /**
     * 查询到升级设备准备开始下载
     */
    void startDownload();

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 升级数据包准备完成 开始进行升级
     */
    void startUpdate();

    /**
     * 检查版本是否需要升级
     *
     * @return true:允许升级
     * false:跳过升级
     */
    boolean checkVersion();

    /**
     * 获取更新包File
     */
    UpdatePackage getOTAEntity();

    /**
     * 安装
     *
     * @param onInstallListener 回调接口
     * @return 安装是否启动
     */
    boolean installNewVersion(OnInstallListener onInstallListener);

    /**
     * 后台消息
     */
    void addNotification();
}
