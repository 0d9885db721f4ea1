/*
 * Static helpers for the key exchange and login calls of EncryptServiceInterface. Several calls
 * come in two styles. The Observable methods build the service from NetHelper's encryption
 * Retrofit, bound to the default server URL, and return the Observable for the caller to subscribe
 * to. The callback methods use NetHelper's general Retrofit and enqueue at once, wrapping the
 * listener in a NetCallBack. A new service proxy is created on every call, and no state is kept
 * between calls.
 */
package com.dalrodor.library.net.request;

import com.dalrodor.library.net.EncryptServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.NetKeyCallback;
import com.dalrodor.library.net.keymodel.KeyPair2Model;
import com.dalrodor.library.net.keymodel.KeyPair3Model;
import com.dalrodor.library.net.keymodel.PublicKey1Response;
import com.dalrodor.library.net.keymodel.SEKeyModel;
import com.dalrodor.library.net.keymodel.VerifyKeyModel;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.PublicKey1Model;
import com.dalrodor.library.util.encryptmodel.WrapperRequestModel;
import com.dalrodor.library.util.encryptmodel.WrapperResponseModel;

import io.reactivex.Observable;

public class NetAuthKey {

    public static Observable<PublicKey1Response> getPublicKey1Observable() {
        EncryptServiceInterface request = NetHelper.getInstance()
                .getEncryptionRetrofit(NetHelper.getInstance().getDefaultServerURL())
                .create(EncryptServiceInterface.class);
        return request.getRxPublicKey1();
    }

    /**
     * Enqueues asynchronously, and the result reaches listener as a PublicKey1Entity, unlike the
     * Observable form, which yields a PublicKey1Response.
     */
    public static void getPublicKey1(OnCallBack<PublicKey1Model.PublicKey1Entity> listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .getPublicKey1().enqueue(new NetCallBack<>(listener));
    }

    public static Observable<KeyPair2Model.KeyPair2Response> getPublicKey2Observable(KeyPair2Model.KeyPair2Request body) {
        EncryptServiceInterface request = NetHelper.getInstance()
                .getEncryptionRetrofit(NetHelper.getInstance().getDefaultServerURL())
                .create(EncryptServiceInterface.class);
        return request.putRxSignatureKey(body);
    }

    /**
     * Sends the key pair 2 body through putResponseKey, while the Observable form sends the same
     * body type through putRxSignatureKey. listener is a raw OnCallBack, so its result type is not
     * checked.
     */
    public static void setPublicKey2(KeyPair2Model.KeyPair2Request body, OnCallBack listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .putResponseKey(body).enqueue(new NetCallBack<>(listener));
    }


    public static Observable<SEKeyModel.SEKeyResponse> getSEKeyObservable(SEKeyModel.SEKeyRequest request) {
        EncryptServiceInterface myApi = NetHelper.getInstance()
                .getEncryptionRetrofit(NetHelper.getInstance().getDefaultServerURL())
                .create(EncryptServiceInterface.class);
        return myApi.putRxSEKey(request);
    }

    public static void setSEKey(SEKeyModel.SEKeyRequest body, OnCallBack listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .putSEKey(body).enqueue(new NetCallBack<>(listener));
    }

    public static void getAppLoginCall(String appID, String appKey, WrapperRequestModel wrapperRequestModel, OnCallBack<WrapperResponseModel> listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .getAppLoginCall(appID, appKey, wrapperRequestModel)
                .enqueue(new NetCallBack<WrapperResponseModel>(listener));
    }


    /**
     * Uses the same service method as getAppLoginCall, with the device id and key in the positions
     * where that method takes the app id and key.
     */
    public static void getDeviceLoginCall(String deviceId, String deviceKey, WrapperRequestModel wrapperRequestModel, OnCallBack<WrapperResponseModel> listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .getAppLoginCall(deviceId, deviceKey, wrapperRequestModel)
                .enqueue(new NetCallBack<WrapperResponseModel>(listener));
    }

    /**
     * Sends the device id to putIoTKey with the fixed second argument "DS28C36".
     */
    public static void getIoTKey(String deviceId, OnCallBack listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .putIoTKey(deviceId, "DS28C36")
                .enqueue(new NetCallBack<>(listener));
    }

    /**
     * Passes token to verifyKeys as given, with no "Bearer " prefix added here, unlike
     * NetBookmark.
     */
    public static void verifyHubKey(String token, VerifyKeyModel.VerifyKeyRequest request, OnCallBack<VerifyKeyModel.VerifyKeyEntity> listener) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .verifyKeys(token, request)
                .enqueue(new NetCallBack<>(listener));
    }

    /**
     * Enqueues with the given NetKeyCallback directly, rather than wrapping an OnCallBack in a
     * NetCallBack.
     */
    public static void setPublicKey3(KeyPair3Model.KeyPair3Request body, NetKeyCallback callback) {
        NetHelper.getInstance().getRetrofit().create(EncryptServiceInterface.class)
                .putSignatureKey(body).enqueue(callback);
    }
}
