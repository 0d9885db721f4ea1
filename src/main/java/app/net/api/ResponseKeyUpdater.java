/*
 * Sends an update of the response key through EncryptServiceInterface and keeps nothing. Success
 * and failure are only logged, so the caller cannot learn the outcome. The bearer value is
 * forwarded as given, without the "Bearer " prefix that the ApiService wrappers add, so the caller
 * must pass the full header value. NetCallBack receives null where the other wrappers pass a
 * CookConfig.
 */
package app.net.api;

import app.net.CallAdapterFactory;
import app.net.convert.EncryptConverterFactory;

import com.dalrodor.library.net.EncryptServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.keymodel.ResponseKeyUpdateModel;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.LogUtils;

public class ResponseKeyUpdater {

    //更新responseKey
    public static void updateResponseKey(
            String bearerToken, ResponseKeyUpdateModel.ResponseKeyUpdateRequest body) {
        // The raw OnCallBack accepts any response type, and both of its branches only log.
        OnCallBack callback = new OnCallBack() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                //返回失败，什么都不用处理
                LogUtils.TGI("updateResponseKey onFailure");
            }

            @Override
            public void onResponse(String code, Object response) {
                LogUtils.TGI("updateResponseKey onResponse success");
            }
        };

        // The default converter still encrypts the body and decrypts the reply with SEKeyStore. If
        // the reply cannot be read with the current key, the call ends in onFailure.
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(EncryptServiceInterface.class)
                .updateResponseKey(bearerToken, body)
                .enqueue(new NetCallBack<>(callback, null));
    }
}
