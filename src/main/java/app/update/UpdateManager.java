/*
 * Keeps one process-wide update package and routes update work to a shared checker and a shared
 * downloader. The checker reports through the check dispatcher and the downloader through the
 * app-update dispatcher, so listeners added to these dispatchers hear the results of startCheck
 * and the download methods. Most download and install calls pass the current info unchanged, so
 * setUpdateInfo should come before them. checkUpdate is the exception: it builds a private checker
 * that bypasses the dispatchers.
 */
package app.update;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.interfaces.OnAppUpdateListener;
import com.velronex.device.interfaces.OnCheckUpdateListener;
import com.velronex.device.interfaces.OnInstallListener;

/**
 * Process-wide holder of the current update package, plus the check and download helpers that
 * share one pair of listener dispatchers.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class UpdateManager {
    /**
     * The application instance, taken once when the singleton is built, so it outlives any screen.
     */
    private final Context context;
    /**
     * Null until setUpdateInfo and again after clearUpdateInfo; it is the package every install
     * and download call acts on.
     */
    private UpdatePackage info;
    private final CheckUpdateDispatcher checkListenerSet;
    private final AppUpdateDispatcher appListenerSet;
    private final UpdateChecker checker;
    private final UpdateDownloader installer;

    /**
     * The shared checker reports to checkListenerSet, so listeners registered with
     * addCheckUpdateListener hear startCheck results.
     */
    private UpdateManager() {
        this.context = DeviceApplication.getInstance();
        this.checkListenerSet = new CheckUpdateDispatcher();
        this.appListenerSet = new AppUpdateDispatcher();
        this.checker = new UpdateChecker(context, checkListenerSet);
        this.installer = new UpdateDownloader(context, appListenerSet);
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setUpdateInfo(UpdatePackage info) {
        this.info = info;
    }

    public void addAppUpdateListener(OnAppUpdateListener listener) {
        appListenerSet.addListener(listener);
    }

    public void addCheckUpdateListener(OnCheckUpdateListener listener) {
        checkListenerSet.addListener(listener);
    }

    /**
     * A null info returns false without asking the installer, whereas isReadyToInstall,
     * removeDownload, install and startDownload pass null on to it.
     */
    public boolean isUpdateDownloaded() {
        if (info == null) {
            return false;
        }
        return installer.verifyPackage(info);
    }

    /**
     * info may be null if no check has found an update, or after clearUpdateInfo.
     */
    public boolean install(OnInstallListener onInstallListener) {
        return installer.installUpdate(info, onInstallListener);
    }

    public void removeDownload() {
        installer.removeDownload(info);
    }

    public void removeAppUpdateListener(OnAppUpdateListener listener) {
        appListenerSet.removeListener(listener);
    }

    public void removeCheckUpdateListener(OnCheckUpdateListener listener) {
        checkListenerSet.removeListener(listener);
    }

    /**
     * Uses a one-off checker bound only to the given listener. Registered dispatcher listeners get
     * neither onStart nor the result.
     */
    public void checkUpdate(OnCheckUpdateListener listener) {
        UpdateChecker checker = new UpdateChecker(context, listener);
        // onStart reaches only this listener, and a null listener fails here with a
        // NullPointerException before any check runs.
        listener.onStart();
        checker.checkCompatibility();
    }

    public boolean isReadyToInstall() {
        return installer.isValid(info);
    }

    public int getDownloadProgress() {
        return installer.getDownloadProgress();
    }

    public UpdatePackage getUpdateInfo() {
        return info;
    }

    public AppUpdateDispatcher getAppUpdateListenerSet() {
        return appListenerSet;
    }

    /**
     * Returns the dispatcher's isFinished value as is.
     */
    public boolean isCheckUpdating() {
        return checkListenerSet.isFinished();
    }

    public boolean isDownloading() {
        return installer.isDownloading();
    }

    /**
     * Only drops the reference; to remove the downloaded file, call removeDownload before this,
     * because removeDownload acts on the current info.
     */
    public void clearUpdateInfo() {
        info = null;
    }

    public void startDownload() {
        // Downloads whatever info holds at this moment; call setUpdateInfo first.
        installer.startDownload(info);
    }

    public void startCheck() {
        // onStart goes out before the check begins, so listeners see the start before any result,
        // even one reported synchronously.
        checkListenerSet.onStart();
        checker.checkCompatibility();
    }

    /**
     * Holder-class idiom: INSTANCE is created lazily on first getInstance, and class
     * initialization makes it thread-safe.
     */
    private static class InstanceHolder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }
}
