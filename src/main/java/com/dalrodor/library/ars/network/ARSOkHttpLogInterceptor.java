package com.dalrodor.library.ars.network;

import com.dalrodor.library.net.interceptor.OkHttpLogInterceptor;
import com.dalrodor.library.util.LogUtils;

import i.a0;
import i.c0;
import i.u;

import j.c_2;
import j.e_2;

import java.nio.charset.Charset;

class ARSOkHttpLogInterceptor extends OkHttpLogInterceptor {

    @Override
    public c0 intercept(u.a_2 chain) {
        a0 request = chain.b();
        c0 response = chain.a(request);
        LogUtils.I("ARS", "\n------------------------------------ ARS Request Start " +
                "-----------------------------------");
        LogUtils.I("ARS", "Request URL: " + request.g().toString());
        LogUtils.I("ARS", "Request Method: " + request.e());
        // hide the API key value
        LogUtils.I("ARS", "Request Headers: \n"
                + String.valueOf(request.c()).replaceAll("(?im)^(x-api-key:).*$", "$1 ***"));
        if ("POST".equals(request.e())) {
            if (request.a() != null) {
                c_2 buffer = new c_2();
                request.a().a(buffer);
                LogUtils.I("ARS", "Request Body: ", buffer.a(Charset.forName("UTF-8")));
            } else {
                LogUtils.I("ARS", "Request Body: null");
            }
        }
        LogUtils.I("ARS", "Response Code: " + response.s());
        if (response.p() != null) {
            e_2 source = response.p().s();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            LogUtils.I("ARS", "Response Body: \n" + source.a().clone().a(Charset.forName("UTF-8")));
        }
        LogUtils.I("ARS", "\n------------------------------------- ARS Request End " +
                "-------------------------------------");
        return response;
    }
}
