package com.dalrodor.library.net.request;

import android.util.Base64;

import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.SystemCompatibilityEntity;
import com.dalrodor.library.net.entity.SystemUpdateEntity;
import com.dalrodor.library.net.entity.VersionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.SystemUpdateModel;

import java.nio.charset.StandardCharsets;

/**
 * Update and compatibility queries.
 */
public class NetOTA {

    /**
     * @param deviceHardwareId device id
     * @param packageName      app package name
     * @param deviceType       device type
     * @param appVersionCode   app version code
     */
    public static void getUpdateInfo(String deviceHardwareId, String packageName, String deviceType, int appVersionCode, OnCallBack<VersionEntity> listener) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getUpdateInfo(deviceHardwareId, packageName, deviceType, appVersionCode)
                .enqueue(new NetCallBack<>(listener));
    }


    /**
     * @param deviceId device id
     * @param deviceModel device model, sent Base64 encoded
     * @param deviceType device type
     */
    public static void getSystemCompatibility(String deviceId, String deviceModel, String deviceType, OnCallBack<SystemCompatibilityEntity> listener) {
        // The device model is sent as UTF-8 then Base64 with NO_WRAP, so the result has no line
        // breaks. For example, "ab" becomes "YWI=". A null deviceModel throws.
        byte[] b = deviceModel.getBytes(StandardCharsets.UTF_8);
        String temp = Base64.encodeToString(b, Base64.NO_WRAP);
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getSystemCompatibility(deviceId, temp, deviceType)
                .enqueue(new NetCallBack<>(listener));
    }


    /**
     * @param token token
     * @param deviceModel device model, sent Base64 encoded
     * @param request request entity
     */
    public static void getSystemUpdateInfo(String token, String deviceModel, SystemUpdateModel.Request request, OnCallBack<SystemUpdateEntity> listener) {
        // Same encoding as the compatibility query. The token is passed without a "Bearer "
        // prefix.
        byte[] b = deviceModel.getBytes(StandardCharsets.UTF_8);
        String temp = Base64.encodeToString(b, Base64.NO_WRAP);
        NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class)
                .getSystemUpdate(token, temp, request)
                .enqueue(new NetCallBack<>(listener));
    }
}
