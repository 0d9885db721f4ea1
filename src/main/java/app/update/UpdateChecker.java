/*
 * Checks for an OTA update and reports the outcome to an OnCheckUpdateListener. checkCompatibility
 * is the entry point: its response stores the version mappings, reads the installed system and app
 * version codes, and calls queryUpdate, which asks NetOTA for update info. A reply that carries a
 * system image or an app package is stored on the UpdateManager singleton. addUpdateNotification
 * and notifyUpdateAvailable then read it back from there. A failure at either request goes to
 * listener.onFail with the error code.
 */
package app.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.download.DeviceConfig;
import app.download.LocalDataManager;
import device.state.IntState;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.interfaces.OnCheckUpdateListener;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.net.entity.SystemCompatibilityEntity;
import com.dalrodor.library.net.entity.SystemUpdateEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.SystemUpdateModel;
import com.dalrodor.library.net.request.NetOTA;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.AndroidUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.StorageUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.N)
public class UpdateChecker {
    private List<SystemCompatibilityEntity.SystemCompatibilityItem> compatibilityItems;
    private Context context;
    private OnCheckUpdateListener listener;

    public UpdateChecker(Context context, OnCheckUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds the update request from the passed version codes plus device data read from the
     * context and DeviceConfig. The device id goes both into the request and to NetOTA as a
     * separate argument.
     */
    private void queryUpdate(int sysVerCode, int appVerCode) {
        SystemUpdateModel.Request request = new SystemUpdateModel.Request();
        // The device model is B when StorageUtils.isAPDExisted() returns true, and C otherwise.
        if (StorageUtils.isAPDExisted()) {
            //model B
            request.setDeviceModel("B");
        } else {
            //Model C
            request.setDeviceModel("C");
        }
        request.setAppPackageName(AndroidUtils.getPackageName(context));
        request.setDeviceType("MC3.0");
        request.setDeviceSignature(AndroidUtils.getSignature(context));
        request.setCurrentAppVersionCode(appVerCode);
        request.setCurrentImageVersionCode(sysVerCode);
        request.setDeviceId(DeviceConfig.getDeviceId());

        NetOTA.getSystemUpdateInfo(LocalDataManager.getInstance().getLanguage(), DeviceConfig.getDeviceId(), request, new OnCallBack<SystemUpdateEntity>() {
            @Override
            public synchronized void onResponse(String status, SystemUpdateEntity entity) {
                // Image is checked before app, so when a reply carries both, only the system image
                // is stored and reported. For example, with image and app both set, a
                // SystemUpdateInfo is stored and the app entry is dropped.
                if (entity.getImage() == null && entity.getApp() == null) {
                    //device is already latest version
                    listener.onLatestVersion();
                } else if (entity.getImage() != null) {
                    //system image update
                    UpdateManager.getInstance().setUpdateInfo(new SystemUpdateInfo(entity.getImage(), context));

                    // The notification is stored before the listener hears of the update. Both
                    // read the package just set on UpdateManager, so this order depends on
                    // setUpdateInfo running first.
                    addUpdateNotification();
                    notifyUpdateAvailable();
                } else if (entity.getApp() != null) {
                    //app update
                    UpdateManager.getInstance().setUpdateInfo(new AppUpdateInfo(entity.getApp(), context));

                    addUpdateNotification();

                    notifyUpdateAvailable();
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                // Any request error ends the check here; no retry is made, and listener.onFail
                // gets the code.
                LogUtils.TGI("onFailure:" + error);
                listener.onFail(errorCode);
            }
        });
    }

    /**
     * Expects UpdateManager to hold a package already. Called only after setUpdateInfo, so the value
     * it reads is not null here.
     */
    private void notifyUpdateAvailable() {
        UpdatePackage updateInfo = UpdateManager.getInstance().getUpdateInfo();

        // A forced update and a normal one report the same version and description fields; only
        // the listener method differs.
        if (updateInfo.isForceUpdate()) {
            listener.onForceUpdate(updateInfo.getDisplayVersion(), updateInfo.getDescription());
        } else {
            listener.onVersionUpdate(updateInfo.getDisplayVersion(), updateInfo.getDescription());
        }
    }

    public void addUpdateNotification() {
        // Reads the package from UpdateManager rather than taking it as a parameter, and does
        // nothing if none is set.
        UpdatePackage updateInfo = UpdateManager.getInstance().getUpdateInfo();
        if (updateInfo == null) {
            return;
        }
        RxHelper.single(emitter -> emitter.onSuccess(LocalDataManager.getInstance().queryNotifications(5L)),
                new RxHelper.BaseSingleObserver<List<NotificationEntity>>() {
                    @Override
                    public void onSuccess(@NonNull List<NotificationEntity> notificationEntities) {
                        // The duplicate scan runs only for fewer than 100 entries. With 100 or
                        // more, the scan is skipped and the update notice is always replaced.
                        if (notificationEntities.size() < 100) {
                            for (NotificationEntity n : notificationEntities) {
                                // An action -1 entry whose content equals the formatted message
                                // for this version name means the notice already exists, so
                                // nothing is added. A notice for a different version name does not
                                // match and gets replaced.
                                if (n.getAction() == -1 && !TextUtils.isEmpty(n.getContent()) && n.getContent().equals(DeviceApplication.getInstance().getString(R.string.notification_update_to_the_newest_version_to_enjoy_better_experience, updateInfo.getVersionName()))) {
                                    return;
                                }
                            }
                        }

                        // Earlier action -1 notices are removed first, so the new notice replaces
                        // them rather than adding to them.
                        LocalDataManager.getInstance().deleteNotificationsByAction(-1);
                        NotificationEntity entity = new NotificationEntity();
                        entity.setAction(-1);
                        entity.setContent(DeviceApplication.getInstance().getString(R.string.notification_update_to_the_newest_version_to_enjoy_better_experience, updateInfo.getVersionName()));
                        // One UTC millisecond reading serves as both the event timestamp and the
                        // message id.
                        long time = TimeUtils.clientGetUTCMilliSec();
                        entity.setEventTimestamp(time);
                        entity.setMessageId(time);
                        entity.setFromUserId(UserManager.getInstance().getUserId());
                        LocalDataManager.getInstance().insertNotificationAsync(entity);

                        // Posts an IntState carrying -1, the action just set, on the default
                        // EventBus after queuing the insert.
                        EventBus.getDefault().post(new IntState(entity.getAction()));
                    }
                });
    }

    public void checkCompatibility() {
        NetOTA.getSystemCompatibility(LocalDataManager.getInstance().getLanguage(), DeviceConfig.getDeviceId(), AndroidUtils.getPackageName(context), new OnCallBack<SystemCompatibilityEntity>() {
            @Override
            public synchronized void onResponse(String status, SystemCompatibilityEntity systemCompatibilityEntity) {
                // The mappings are kept on the instance, and the update query follows at once with
                // the installed version codes.
                compatibilityItems = systemCompatibilityEntity.getVersionMappings();
                int sysCode = AndroidUtils.getSystemVersionCode(context);
                int appCode = AndroidUtils.getVersionCode(context);
                queryUpdate(sysCode, appCode);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFail(code);
                LogUtils.TGI("errorCode:" + code + " error:" + message);
            }
        });
    }
}
