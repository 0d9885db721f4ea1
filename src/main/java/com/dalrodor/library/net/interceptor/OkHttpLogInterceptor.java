/*
 * After each call returns, logs an end marker and whether the request carried an Authorization
 * header, printing only "set" or "not set" and never the value.
 */
package com.dalrodor.library.net.interceptor;

import com.dalrodor.library.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * OkHttpClient 拦截器 日志输出
 */
public class OkHttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging runs after proceed, so a call that throws logs nothing here.
        Response response = chain.proceed(request);
        LogUtils.I("NET_WORK", "-------------------------------------Request End-------------------------------------");
        LogUtils.I("NET_WORK", "authorization is " + (request.headers().get("Authorization") != null ? "set" : "not set"));
        return response;
    }
}
