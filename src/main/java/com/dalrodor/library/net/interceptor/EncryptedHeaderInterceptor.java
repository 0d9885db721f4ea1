/*
 * Adds fixed headers to each outgoing request before passing it on. The headers are a JSON content
 * type, a fresh random request id, the API key, the device id from NetHelper as X-Key-Id, and a
 * constant X-Encrypt-Method value. It logs the device id and the method value before it builds the
 * new request.
 */
package com.dalrodor.library.net.interceptor;

import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

/**
 * 给请求头添加默认参数
 */

public class EncryptedHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.Jack("NetHelper：EncryptedHeaderInterceptor");
        LogUtils.TGI("NetHelper X-Key-Id:" + NetHelper.getInstance().getDeviceId());
        LogUtils.TGI("NetHelper X-Encrypt-Method:DS28C36");
        Request original = chain.request();
        // OkHttp requests are immutable, so headers go on a builder copied from the original.
        Request.Builder builder = original.newBuilder();
        // addHeader appends, so a header of the same name already on the request is kept and a
        // second one is added.
        builder.addHeader("Content-Type", "application/json");
        // A new UUID is made on each call, so each pass through this interceptor, a retry
        // included, gets a different id.
        builder.addHeader("X-Request-ID", UUID.randomUUID().toString());
        builder.addHeader("x-api-key", UrlConstant.BaseUrl.API_KEY);
        builder.addHeader("X-Key-Id", NetHelper.getInstance().getDeviceId());
        builder.addHeader("X-Encrypt-Method", "DS28C36");
        return chain.proceed(builder.build());
    }
}
