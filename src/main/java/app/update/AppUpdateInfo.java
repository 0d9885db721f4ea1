/*
 * Adapts a server UpdateInfo entry for an application update to UpdatePackage, passing each getter
 * straight through to the entry. Installing records the pending state in shared preferences, then
 * installs the downloaded file into this app's own package.
 */
package app.update;

import android.content.Context;

import app.device.core.config.AppConstants;

import com.velronex.device.interfaces.OnInstallListener;
import com.dalrodor.library.net.entity.SystemUpdateEntity;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.StringUtils;

public class AppUpdateInfo implements UpdatePackage {

    private Context context;

    private SystemUpdateEntity.UpdateInfo updateInfo;

    public AppUpdateInfo(SystemUpdateEntity.UpdateInfo updateInfo, Context context) {
        this.updateInfo = updateInfo;
        this.context = context;
    }

    @Override
    public String getVersionName() {
        return updateInfo.getVersionName();
    }

    @Override
    public String getUrl() {
        return updateInfo.getUrl();
    }

    @Override
    public String getSha256Signature() {
        return updateInfo.getSha256Signature();
    }

    @Override
    public boolean isForceUpdate() {
        return updateInfo.isForceUpdate();
    }

    @Override
    public String getDisplayVersion() {
        // Returns the same value as getVersionName; app updates have no separate display form.
        return updateInfo.getVersionName();
    }

    @Override
    public String getDescription() {
        return updateInfo.getDescription();
    }

    @Override
    public boolean installNewVersion(OnInstallListener onInstallListener) {
        // Status 3 and the target version code are written before the install attempt, so they
        // stay set even when installation fails.
        SharedPreferencesUtils.put(context, "OTA_INSTALL_STATUS", 3);
        SharedPreferencesUtils.put(context, "APP_TARGET_VERSION", updateInfo.getVersionCode());
        // The file path is the one UpdateDownloader downloads to and verifies: the download
        // directory plus the URL's file name.
        boolean result = AndroidUtils.installApp(AppConstants.DOWNLOAD_PATH + StringUtils.getFileName(getUrl()), AndroidUtils.getPackageName(context));
        if (result) {
            onInstallListener.onComplete();
        } else {
            // On failure the listener is not called, and only the false return reports it.
            return false;
        }

        return true;
    }

}
