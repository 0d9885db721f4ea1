/*
 * Passes every request down the OkHttp chain untouched and returns the chain's response, so adding
 * it to a client changes neither requests nor responses.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The extra interceptor handed to NetHelper.getCustomRetrofit by the encrypted calls; it passes
 * each request on unchanged.
 */
public class CallAdapterFactory implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
