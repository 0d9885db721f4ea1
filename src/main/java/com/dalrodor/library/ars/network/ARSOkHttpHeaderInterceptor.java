package com.dalrodor.library.ars.network;

import android.net.TrafficStats;

import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.interceptor.OkHttpHeaderInterceptor;

import i.a0;
import i.c0;
import i.u;

import java.util.UUID;

class ARSOkHttpHeaderInterceptor extends OkHttpHeaderInterceptor {
    @Override
    public c0 intercept(u.a_2 chain) {
        TrafficStats.setThreadStatsTag(this.hashCode());
        a0.a_2 builder = chain.b().f();
        builder.a("Content-Type", "application/json");
        builder.a("x-request-id", UUID.randomUUID().toString())
                .a("x-api-key", UrlConstant.BaseUrl.API_KEY);
        return chain.a(builder.a());
    }
}
