/*
 * Sends the request and checks for a 401 whose body code is 10002 or 10003. In that case it
 * fetches a new token through NetUser.refreshTokenAsync and sends the request once more with a
 * Bearer Authorization header. Any other response, including a 401 with a different body code,
 * goes back to the caller untouched. A failed refresh or an empty new token ends the call with
 * TokenErrorException, which reaches the caller through OkHttp as an IOException.
 */
package com.dalrodor.library.net.interceptor;

import android.text.TextUtils;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.exception.TokenErrorException;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * OkHttpClient token拦截器
 * 后台返回401code时做token失效检测，token失效刷新
 */

public class OkHttpTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        //获取response
        Response originalResponse = chain.proceed(originalRequest);
        //复制一份response
        Response cloneResponse = originalResponse.newBuilder().build();
        LogUtils.Stan("cloneResponse.code()  " + cloneResponse.code());
        if (cloneResponse.code() == 401) {
            //注意：在 okhttp 中，所有的response都只可以使用一次，并且内部是通过source中转使用。
            //也就是说， 假如第一次使用 response.string() 再使用 response.string() 就会产生如下异常：
            //java.lang.IllegalStateException: closed
            //所以在此，我们复制 source 的缓冲区来读取内容，避免产生异常。
            BufferedSource refreshSource = cloneResponse.body().source();
            // Loads the whole body into the buffer; reading a clone then leaves those bytes in
            // place for whoever reads a returned response.
            refreshSource.request(Long.MAX_VALUE);
            String content = refreshSource.buffer().clone().readString(Charset.forName("UTF-8"));
            BaseResponse refreshTokenError = JsonUtils.fromJson(content, BaseResponse.class);
            LogUtils.Stan("refreshTokenError.getCode()  " + refreshTokenError.getCode() + " message " + refreshTokenError.getMessage());
            // Only these two body codes start a refresh; for any other code the original response
            // is returned.
            if (refreshTokenError.getCode() == 10002 || refreshTokenError.getCode() == 10003) {
                String newToken;
                try {
                    newToken = NetUser.refreshTokenAsync();
                } catch (TokenErrorException e) {
                    //usingToken error
                    throw new TokenErrorException("TokenErrorException");
                }
                LogUtils.Stan("newToken " + (TextUtils.isEmpty(newToken) ? "empty" : "received"));
                //检查newToken是否为空
                if (TextUtils.isEmpty(newToken)) {
                    throw new TokenErrorException("newToken is empty");
                }
                Request.Builder builder = chain.request().newBuilder();
                // header replaces any existing Authorization value instead of adding a second one.
                builder.header("Authorization", "Bearer " + newToken);
                // The retry goes through the remaining interceptors again, and its response is
                // returned as it is, even if it is another 401.
                return chain.proceed(builder.build());
            }
        }
        return originalResponse;
    }
}
