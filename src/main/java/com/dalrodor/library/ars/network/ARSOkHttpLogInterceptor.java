/*
 * Logs each request and its response under the "ARS" tag. It logs the URL, method and headers with
 * the API key value masked, the body of POST requests, the status code and the full response body.
 */
package com.dalrodor.library.ars.network;

import com.dalrodor.library.net.interceptor.OkHttpLogInterceptor;
import com.dalrodor.library.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

class ARSOkHttpLogInterceptor extends OkHttpLogInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Proceeds first, so request and response are logged together after the call returns; a
        // call that throws leaves nothing logged.
        Response response = chain.proceed(request);
        LogUtils.I("ARS", "\n------------------------------------ ARS Request Start " +
                "-----------------------------------");
        LogUtils.I("ARS", "Request URL: " + request.url().toString());
        LogUtils.I("ARS", "Request Method: " + request.method());
        // hide the API key value
        LogUtils.I("ARS", "Request Headers: \n"
                + String.valueOf(request.headers()).replaceAll("(?im)^(x-api-key:).*$", "$1 ***"));
        if ("POST".equals(request.method())) {
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                // Writes the body into a separate buffer only for logging.
                request.body().writeTo(buffer);
                LogUtils.I("ARS", "Request Body: ", buffer.readString(Charset.forName("UTF-8")));
            } else {
                LogUtils.I("ARS", "Request Body: null");
            }
        }
        LogUtils.I("ARS", "Response Code: " + response.code());
        if (response.body() != null) {
            BufferedSource source = response.body().source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            LogUtils.I("ARS", "Response Body: \n" + source.buffer().clone().readString(Charset.forName("UTF-8")));
        }
        LogUtils.I("ARS", "\n------------------------------------- ARS Request End " +
                "-------------------------------------");
        return response;
    }
}
