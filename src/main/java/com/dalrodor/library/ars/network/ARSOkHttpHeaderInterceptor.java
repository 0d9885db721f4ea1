/*
 * Adds a JSON content type, a new random request id and the API key header to every request. It
 * also tags the thread's socket traffic with this interceptor's hash code for TrafficStats.
 */
package com.dalrodor.library.ars.network;

import android.net.TrafficStats;

import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.interceptor.OkHttpHeaderInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

class ARSOkHttpHeaderInterceptor extends OkHttpHeaderInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The tag is set per thread and stays set after this call returns.
        TrafficStats.setThreadStatsTag(this.hashCode());
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("x-request-id", UUID.randomUUID().toString())
                .addHeader("x-api-key", UrlConstant.BaseUrl.API_KEY);
        return chain.proceed(builder.build());
    }
}
