/*
 * Appends a fixed set of query parameters, given once at construction, to each request URL. Maps
 * are read in list order, and each entry becomes one parameter. The same key in two maps is
 * therefore added twice, not replaced.
 */
package com.dalrodor.library.net.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class OkHttpQueryParamInterceptor implements Interceptor {
    /**
     * Kept as given, not copied, so later changes to the list or its maps show up in later
     * requests.
     */
    private List<Map<String, String>> queryParamList;

    public OkHttpQueryParamInterceptor(List<Map<String, String>> params) {
        queryParamList = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        HttpUrl.Builder authorizedUrlBuilder = originRequest.url()
                .newBuilder();
        for (int i = 0; i < queryParamList.size(); i++) {
            for (Map.Entry<String ,String> entry : queryParamList.get(i).entrySet()) {
                // Concatenating with an empty string turns a null key or value into the text
                // "null"; addQueryParameter encodes both the name and the value.
                authorizedUrlBuilder.addQueryParameter(""+entry.getKey(),""+entry.getValue());
            }
        }

        Request.Builder builder = originRequest.newBuilder()
                .url(authorizedUrlBuilder.build());
        return chain.proceed(builder.build());
    }
}
