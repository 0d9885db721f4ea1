/*
 * Shares one OkHttp client, built with 60-second connect, read and write timeouts, and sends
 * requests through it asynchronously.
 */
package com.dalrodor.lib.social_login.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class NetHelper {
    private OkHttpClient client;

    private NetHelper(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static NetHelper getInstance(){
        return NetHelperHolder.instance;
    }

    /**
     * Make async request
     */
    public void call(Request request , Callback callback){
        Call call = client.newCall(request);
        // Returns at once; the callback later runs on an OkHttp background thread.
        call.enqueue(callback);
    }


    /**
     * The JVM initialises this holder, and so builds the single instance, on the first getInstance
     * call, thread-safely.
     */
    private static class NetHelperHolder {
        private static NetHelper instance = new NetHelper();
    }
}
