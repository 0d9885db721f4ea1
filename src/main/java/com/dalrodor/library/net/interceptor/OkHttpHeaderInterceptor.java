/*
 * Adds the JSON content type, a random request id and the API key to each request and sends it
 * down the chain. It then logs the server's time header if the response has one. Unlike
 * EncryptedHeaderInterceptor, it adds no device id and no encryption method.
 */
package com.dalrodor.library.net.interceptor;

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

public class OkHttpHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-Request-ID", UUID.randomUUID().toString());
        builder.addHeader("x-api-key", UrlConstant.BaseUrl.API_KEY);
        Response response = chain.proceed(builder.build());

        // header returns null when the response lacks this header, and the check below skips
        // logging in that case; the response is returned unchanged either way.
        String timeStamp = response.header("time");
        LogUtils.Jack("NetHelper：OkHttpHeaderInterceptor");
        if (timeStamp != null) {
            LogUtils.I("NET_WORK", "time is   " + timeStamp);
        }
        return response;
    }
}
