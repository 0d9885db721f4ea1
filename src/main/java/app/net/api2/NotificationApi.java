/*
 * Marks a notification as read, choosing between an authorized and an anonymous endpoint by
 * whether the device is logged in. Both paths wrap the id in the same
 * NotificationReadModel.Request, register the Call with NetHelper.insertCall and enqueue it with a
 * NetCallBack around the caller's OnCallBack.
 */
package app.net.api2;

import com.velronex.device.entity.NotificationListEntity;
import com.velronex.device.net.model.NotificationReadModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;

import app.net.ApiService2;
import retrofit2.Call;

public class NotificationApi {


    /**
     * The id is typed Object and passed into the request body unchanged.
     */
    public static void markNotificationRead(Object notificationId, OnCallBack<NotificationListEntity> onCallBack) {
        if (UserManager.getInstance().deviceIsLogin()) {
            readNotificationAuthorized(notificationId, onCallBack);
        } else {
            readNotificationAnonymous(notificationId, onCallBack);
        }
    }

    private static void readNotificationAuthorized(Object notificationId, OnCallBack<NotificationListEntity> onCallBack) {
        Call call = NetHelper.getInstance().getRetrofit().
                create(ApiService2.class).
                readNotificationAuthorized("Bearer " + UserManager.getInstance().getUserEntity().getAccessToken(),
                        new NotificationReadModel.Request(notificationId));
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));

    }

    private static void readNotificationAnonymous(Object notificationId, OnCallBack<NotificationListEntity> onCallBack) {
        Call call = NetHelper.getInstance().getRetrofit().
                create(ApiService2.class).
                readNotificationAnonymous(new NotificationReadModel.Request(notificationId));
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));

    }
}
