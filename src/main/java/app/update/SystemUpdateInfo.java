/*
 * Adapts a server UpdateInfo entry for a system update to UpdatePackage with pass-through getters.
 * Installing records the pending state and target version name in shared preferences, then hands
 * the downloaded file to SystemInstaller.
 */
package app.update;

import android.content.Context;

import app.device.core.config.AppConstants;
import app.download.SystemInstaller;

import com.velronex.device.interfaces.OnInstallListener;
import com.dalrodor.library.net.entity.SystemUpdateEntity;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.StringUtils;

public class SystemUpdateInfo implements UpdatePackage {

    private Context context;

    private SystemUpdateEntity.UpdateInfo updateInfo;

    public SystemUpdateInfo(SystemUpdateEntity.UpdateInfo updateInfo, Context context) {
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
        return updateInfo.getVersionName();
    }

    @Override
    public String getDescription() {
        return updateInfo.getDescription();
    }

    @Override
    public boolean installNewVersion(OnInstallListener onInstallListener) {
        // Status 2 marks a system install, where the app update path writes 3. The target is
        // stored as the version name, not the version code.
        SharedPreferencesUtils.put(context, "OTA_INSTALL_STATUS", 2);
        SharedPreferencesUtils.put(context, "SYSTEM_TARGET_VERSION", updateInfo.getVersionName());
        SystemInstaller.install(AppConstants.DOWNLOAD_PATH + StringUtils.getFileName(getUrl()), context);
        // Completion is reported and true returned as soon as SystemInstaller.install returns; its
        // outcome is not consulted.
        onInstallListener.onComplete();
        return true;
    }
}
