/*
 * Describes a downloadable update: where to fetch it, the SHA-256 digest it must match, how to
 * present it and how to install it.
 */
package app.update;

import com.velronex.device.interfaces.OnInstallListener;

public interface UpdatePackage {
    String getVersionName();

    String getUrl();

    String getSha256Signature();

    boolean isForceUpdate();

    String getDisplayVersion();

    String getDescription();

    boolean installNewVersion(OnInstallListener onInstallListener);
}
