/*
 * Lets one request override the client's connect, read and write timeouts by carrying millisecond
 * values in the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers. For each timeout, a
 * missing or empty header keeps the chain's current value; otherwise the header is parsed as an
 * int. The chosen values apply only to this call, through the chain's with*Timeout methods, and
 * leave the client unchanged.
 */
package com.dalrodor.library.net.interceptor;

import android.net.TrafficStats;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * OkHttpClient 拦截器 动态修改超时时间
 */

public class OkHttpTimeoutInterceptor implements Interceptor {
    /**
     * Header names a caller sets on a request to ask for a timeout in milliseconds.
     */
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Tags socket traffic on this thread with this interceptor's hash code for Android's
        // per-tag traffic statistics.
        TrafficStats.setThreadStatsTag(this.hashCode());

        //connect timeout
        int connectTimeOut = chain.connectTimeoutMillis();
        //read timeout
        int readTimeOut = chain.readTimeoutMillis();
        //write timeout
        int writeTimeOut = chain.writeTimeoutMillis();

        //获取用户自定义的超时时间
        String connectNew = request.header(CONNECT_TIMEOUT);
        String readNew = request.header(READ_TIMEOUT);
        String writeNew = request.header(WRITE_TIMEOUT);

        //如果用户自定义了超时时间，重新给timeout赋值
        int connect = TextUtils.isEmpty(connectNew) ? connectTimeOut : Integer.valueOf(connectNew);
        int read = TextUtils.isEmpty(readNew) ? readTimeOut : Integer.valueOf(readNew);
        int write = TextUtils.isEmpty(writeNew) ? writeTimeOut : Integer.valueOf(writeNew);

        return chain
                .withConnectTimeout(connect, TimeUnit.MILLISECONDS)//重新定义链接超时时间
                .withReadTimeout(read, TimeUnit.MILLISECONDS)// 重新定义读取超时时间
                .withWriteTimeout(write, TimeUnit.MILLISECONDS)// 重新定义读写好时时
                .proceed(request);
    }
}
