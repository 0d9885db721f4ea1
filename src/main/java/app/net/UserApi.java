/*
 * Chooses, per call, between the v1 DeviceApi and NetUser for pairing, profile, registration,
 * status and session requests, reading DeviceConfig.useApiV1() each time and forwarding arguments
 * and callback unchanged. Unpairing and logout do not branch and always go through NetUser.
 * Results arrive only through the OnCallBack passed in, since every method returns void. The
 * callback type, String or UserSessionEntity, is the same on both branches of a given method.
 */
package app.net;

import app.download.DeviceConfig;

import com.dalrodor.library.net.entity.PairCompanionAppEntity;
import com.dalrodor.library.net.entity.UnpairDeviceEntity;
import com.dalrodor.library.net.entity.UserNameEntity;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.util.LogUtils;

/**
 * wrap of different versions users APIs
 */
public class UserApi {

    /**
     * pair companion app
     */
    public static void pairCompanionApp(String language, PairCompanionAppEntity pairCompanionAppEntity, final OnCallBack<String> listener) {
        // When v1 is on, pairing goes to DeviceApi; otherwise NetUser.pairApp takes the same
        // language, entity and listener.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.pairCompanionApp(language, pairCompanionAppEntity, listener);
        } else {
            NetUser.pairApp(language, pairCompanionAppEntity, listener);
        }
    }

    /**
     * unpair companion app
     */
    public static void unpairCompanionApp(String deviceId, UnpairDeviceEntity unpairDeviceEntity, final OnCallBack<String> callBack) {
        DeviceConfig.useApiV1();
        // Whichever version is set, unpairing goes through NetUser.unpairApp, keyed by the device
        // id rather than an access token.
        NetUser.unpairApp(deviceId, unpairDeviceEntity, callBack);
    }

    /***
     * update user name
     */
    public static void updateUserName(String accessToken, UserNameEntity userName, final OnCallBack<UserSessionEntity> callback) {
        // Both branches deliver a UserSessionEntity to the same callback, so the caller sees one
        // result type whichever version runs.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.updateUserName(accessToken, userName, callback);
        } else {
            NetUser.updateUserName(accessToken, userName, callback);
        }
    }

    /***
     * update user policy consent
     */
    public static void updatePolicyConsent(String accessToken, UserPolicyConsentEntity policyConsent, final OnCallBack<UserSessionEntity> callback) {
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.updatePolicyConsent(accessToken, policyConsent, callback);
        } else {
            NetUser.updatePolicyConsent(accessToken, policyConsent, callback);
        }
    }

    /**
     * 用户信息
     */
    public static void requestUserProfile(String accessToken, final OnCallBack<UserSessionEntity> callBack) {
        // On v1 the profile is fetched with DeviceApi.fetchUserProfile; the NetUser branch takes
        // the same token.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.fetchUserProfile(accessToken, callBack);
        } else {
            NetUser.requestUserProfile(accessToken, callBack);
        }
    }

    /**
     * 设备状态上报
     */
    public static void sendDeviceStatus(final String accessToken, String online, long time, String deviceType, String value, String remark, final OnCallBack<String> listener) {
        // The log line is written before the version check, so it appears for both branches.
        LogUtils.Jack("NetHelper：sendDeviceStatus");
        if (DeviceConfig.useApiV1()) {
            // All six status values pass to whichever branch runs without being changed.
            app.net.api.DeviceApi.sendDeviceStatus(accessToken, online, time, deviceType, value, remark, listener);
        } else {
            NetUser.sendDeviceStatus(accessToken, online, time, deviceType, value, remark, listener);
        }
    }

    /***
     * device register
     */
    public static void requestRegister(String accessToken, String deviceName, final OnCallBack<UserSessionEntity> callback) {
        // Registration takes the access token and a device name; on v1 it goes to
        // DeviceApi.register.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.register(accessToken, deviceName, callback);
        } else {
            NetUser.requestRegister(accessToken, deviceName, callback);
        }
    }

    public static void sendDeviceName(final String accessToken, String deviceType, String remark, final OnCallBack<String> listener) {
        LogUtils.Jack("NetHelper：sendDeviceStatus");
        if (DeviceConfig.useApiV1()) {
            // On v1 this maps to DeviceApi.setDeviceName, with the device type and remark as
            // given.
            app.net.api.DeviceApi.setDeviceName(accessToken, deviceType, remark, listener);
        } else {
            NetUser.sendDeviceName(accessToken, deviceType, remark, listener);
        }
    }

    public static void connectCompanionApp(String language, String token, String apptype, String appversion, final OnCallBack<String> callback) {
        // Connecting and confirming an open recipe send the same language, token, app type and
        // version; confirmOpenRecipe also sends the code.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.connectCompanionApp(language, token, apptype, appversion, callback);
        } else {
            NetUser.connectCompanionApp(language, token, apptype, appversion, callback);
        }
    }

    public static void confirmOpenRecipe(String language, String token, String apptype, String appversion, String code, final OnCallBack<String> callback) {
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.confirmOpenRecipe(language, token, apptype, appversion, code, callback);
        } else {
            NetUser.confirmOpenRecipe(language, token, apptype, appversion, code, callback);
        }
    }

    public static void resetToFactory(String accessToken, final OnCallBack<String> listener) {
        LogUtils.Jack("NetHelper：sendDeviceStatus");
        // Reset to factory takes only the token and a String listener on both branches.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.resetToFactory(accessToken, listener);
        } else {
            NetUser.resetToFactory(accessToken, listener);
        }
    }

    public static void userLogout(final String accessToken, String action, final OnCallBack<String> listener) {
        // Logout has no version branch and always goes through NetUser.userLogout with the given
        // action.
        NetUser.userLogout(accessToken, action, listener);
    }

    public static void disconnectCompanionApp(String accessToken, String appName, String appType, String appVersion, final OnCallBack<String> callback) {
        // Disconnect identifies the app by name, type and version plus an access token, while
        // connect sends a language and token instead.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.disconnectCompanionApp(accessToken, appName, appType, appVersion, callback);
        } else {
            NetUser.disconnectCompanionApp(accessToken, appName, appType, appVersion, callback);
        }
    }

    /***
     * token login request
     */
    public static void tokenLogin(String accessToken, String deviceType, String brand, String version, OnCallBack<UserSessionEntity> callback) {
        // v1 uses tokenLogin on DeviceApi. Both branches get the same arguments and callback.
        if (DeviceConfig.useApiV1()) {
            app.net.api.DeviceApi.tokenLogin(accessToken, deviceType, brand, version, callback);
        } else {
            NetUser.tokenLogin(accessToken, deviceType, brand, version, callback);
        }
    }

}
