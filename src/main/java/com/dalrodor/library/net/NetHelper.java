/*
 * Builds the app's OkHttp clients and Retrofit instances from one lazily created singleton, and
 * keeps a list of calls that can be cancelled together. On the first getInstance, the constructor
 * builds two clients with the same timeouts, the same log and timeout interceptor objects and one
 * shared token authenticator. The two clients differ only in their first header interceptor. Each
 * client is wrapped in a Retrofit bound to the server URL, with RxJava2 and Gson support. The
 * getCustom… and getEncryptionRetrofit methods build further Retrofit instances on demand: some
 * reuse those clients and some replace the stored instances. The companion-app flag is read only
 * when the singleton is built, and the server URL must be non-empty by then.
 */
package com.dalrodor.library.net;

import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.dalrodor.library.net.authenticator.TokenAuthenticator;
import com.dalrodor.library.net.authenticator.TokenAuthenticatorCompat;
import com.dalrodor.library.net.constant.CommonConstant;
import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.interceptor.EncryptedHeaderInterceptor;
import com.dalrodor.library.net.interceptor.OkHttpHeaderInterceptor;
import com.dalrodor.library.net.interceptor.OkHttpLogInterceptor;
import com.dalrodor.library.net.interceptor.OkHttpQueryParamInterceptor;
import com.dalrodor.library.net.interceptor.OkHttpTimeoutInterceptor;

import okhttp3.Interceptor;
import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 网络请求helper
 * <p>
 * 三个RX请求操作符的线程切换大致如下。
 * 1.subscribeOn控制call方法（即retrofit中真正执行网络请求）的线程，如果不指定则默认在当前线程中执行。
 * 2.observeOn多次出现时，每出现一次新的observeOn，则将“后面”执行Subscriber的onNext/onError/OnComplete”的线程切换为这个新的observeOn指定的线程，
 * 但是第一次出现的observeOn除外，每个订阅者可以接收的数据类型不同，数据一定是一次性通过observeOn和订阅者的对应方法执行的，
 * 所以谁都要执行一次onNext，而第一次出现的observeOn已经被观察者源送到了对应线程去执行observeOn中的onNext，不需要二次切换，即使后续还有observeOn也不会其作用
 * 3.如果不指定observeOn切换后续Subscriber执行onNext/onError/OnComplete线程，则这些方法根据最后一个subscribeOn执行。
 */
public class NetHelper {

    /**
     * Created once by getOkHttpLogInterceptor and added to both client and encryptClient, so the
     * two clients share one object; the same holds for okHttpTimeoutInterceptor below.
     */
    private OkHttpLogInterceptor okHttpLogInterceptor;
    private OkHttpTimeoutInterceptor okHttpTimeoutInterceptor;
    /**
     * Default client built in the constructor; getRetrofit and both getCustomRetrofit(String…)
     * overloads send their requests through it.
     */
    private OkHttpClient client;
    private Retrofit retrofit;
    /**
     * Calls registered by insertCall. push and pop both work on the head of this list, so
     * cancelCalls handles the newest call first.
     */
    private LinkedList<Call> calls = new LinkedList<>();
    /**
     * One authenticator, chosen once and shared by client and encryptClient; okhttp calls it when
     * a response comes back 401.
     */
    private Authenticator tokenAuthenticator;
    private Retrofit customRetrofit;
    /**
     * Client with EncryptedHeaderInterceptor in place of OkHttpHeaderInterceptor; encryptRetrofit,
     * getEncryptionRetrofit and getCustomRetrofit(Converter.Factory, Interceptor) send through it.
     */
    private OkHttpClient encryptClient;
    private Retrofit encryptRetrofit;
    private String deviceId;      // 设备ID


    /**
     * 单例模式
     */
    private static class NetHelperHolder {
        /**
         * Built when NetHelperHolder is first initialized, which happens on the first getInstance
         * call; JVM class initialization runs this only once, even when several threads call at
         * the same time.
         */
        private static NetHelper instance = new NetHelper();
    }

    /**
     * Runs once, from the holder. Each client is built before its Retrofit because the Retrofit
     * builder takes the finished client. getDefaultServerUrl is called here, so an empty
     * SERVER_URL ends the process during the first getInstance.
     */
    private NetHelper() {
        if (client == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            clientBuilder.readTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            // Application interceptors run in the order added: the header interceptor first, then
            // log, then timeout, each wrapping the rest of the chain.
            clientBuilder.addInterceptor(new OkHttpHeaderInterceptor());
            clientBuilder.addInterceptor(getOkHttpLogInterceptor());
            clientBuilder.addInterceptor(getOkHttpTimeoutInterceptor());
            // Chosen from CommonConstant.isCompanionApp at this moment; setting the flag later
            // does not swap the authenticator of either client.
            clientBuilder.authenticator(getTokenAuthenticator());
            client = clientBuilder.build();
        }
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // Retrofit's baseUrl throws IllegalArgumentException unless the URL parses and its
            // path ends in '/'.
            retrofitBuilder.baseUrl(getDefaultServerUrl());
            // With the RxJava2 adapter, service methods on this instance may return Observable and
            // the other RxJava2 types as well as Call.
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = retrofitBuilder.build();
        }

        if (encryptClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            clientBuilder.readTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            clientBuilder.addInterceptor(new EncryptedHeaderInterceptor());
            // The same log and timeout interceptor objects as in client, not new ones.
            clientBuilder.addInterceptor(getOkHttpLogInterceptor());
            clientBuilder.addInterceptor(getOkHttpTimeoutInterceptor());
            clientBuilder.authenticator(getTokenAuthenticator());
            encryptClient = clientBuilder.build();
        }
        if (encryptRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(encryptClient);
            retrofitBuilder.baseUrl(getDefaultServerUrl());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            encryptRetrofit = retrofitBuilder.build();
        }
    }

    /**
     * Returns SERVER_URL when it is neither null nor empty. Otherwise the process ends through
     * System.exit(0); the empty return is there only because Java needs a return statement.
     */
    private String getDefaultServerUrl() {
        if (!TextUtils.isEmpty(UrlConstant.BaseUrl.SERVER_URL)) {
            return UrlConstant.BaseUrl.SERVER_URL;
        }
        System.exit(0);
        return "";
    }

    public static NetHelper getInstance() {
        return NetHelperHolder.instance;
    }

    private OkHttpLogInterceptor getOkHttpLogInterceptor() {
        if (okHttpLogInterceptor == null) {
            okHttpLogInterceptor = new OkHttpLogInterceptor();
        }
        return okHttpLogInterceptor;
    }

    private OkHttpTimeoutInterceptor getOkHttpTimeoutInterceptor() {
        if (okHttpTimeoutInterceptor == null) {
            okHttpTimeoutInterceptor = new OkHttpTimeoutInterceptor();
        }
        return okHttpTimeoutInterceptor;
    }

    private StrictMode.VmPolicy.Builder getStrictModeBuilder() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder.detectActivityLeaks();
            builder.detectLeakedClosableObjects();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.detectLeakedRegistrationObjects();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.detectContentUriWithoutPermission();
        }
        builder.penaltyLog()
                .penaltyDeath();
        return builder;
    }

    /**
     * Picks TokenAuthenticatorCompat when isCompanionApp is true and TokenAuthenticator otherwise,
     * then returns that first choice on every later call.
     */
    private Authenticator getTokenAuthenticator() {
        if (tokenAuthenticator == null) {
            tokenAuthenticator = CommonConstant.isCompanionApp ? new TokenAuthenticatorCompat() : new TokenAuthenticator();
        }
        return tokenAuthenticator;
    }

    /**
     * 取消未完成的请求
     */
    public void cancelCall(Call call) {
        // 判断call不为空且已经执行的单独取消
        if (call != null) {
            // Only an executed call is cancelled; one never executed is just dropped from the list
            // below. A null call skips this step and is still looked up in the list, which can
            // hold null if insertCall(null) was used.
            if (call.isExecuted()) {
                call.cancel();
            }
        }

        // 判断这个队列里面有没有指定的call，有的从队列中删除
        if (calls.contains(call)) {
            // remove takes out the first match only, so a call inserted twice leaves one entry
            // behind.
            calls.remove(call);
        }
    }

    /**
     * 取消队列中未完成的请求
     */
    public void cancelCalls() {
        // The size is read once because each pop shrinks the list; afterwards the list is empty.
        // Calls that never executed are dropped without a cancel. Example: pushes of A, B and C
        // are popped as C, B, A.
        int len = calls.size();
        for (int i = 0; i < len; i++) {
            Call call = calls.pop();
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }
    }

    /**
     * Builds a new client on every call, with new log and timeout interceptors and the given list
     * handed to OkHttpQueryParamInterceptor between the header and log interceptors. No
     * authenticator is set, so a 401 comes back as a plain response. Without the RxJava2 adapter,
     * service methods cannot return RxJava types.
     */
    public Retrofit getCustomQueryParamRetrofit(List<Map<String, String>> otherHeaders) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
        clientBuilder.readTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(CommonConstant.DEFAULT_REQUEST_TIME_OUT_SECONDS, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new OkHttpHeaderInterceptor());
        clientBuilder.addInterceptor(new OkHttpQueryParamInterceptor(otherHeaders));
        clientBuilder.addInterceptor(new OkHttpLogInterceptor());
        clientBuilder.addInterceptor(new OkHttpTimeoutInterceptor());
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(getDefaultServerUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        return retrofitBuilder.build();
    }

    /**
     * 获取可自定义请求地址的Retrofit实例
     */
    public Retrofit getCustomRetrofit(String url) {
        // Uses the default client with url as the base, which must end in '/'. Only Gson is
        // registered, with no RxJava adapter. Each call builds a new instance and stores it in
        // customRetrofit.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        customRetrofit = retrofitBuilder.build();
        return customRetrofit;
    }

    /**
     * Joins the two strings as they are, with no slash inserted: a serverUrl whose path ends in
     * /x/ plus rt "api/" gives a base path of /x/api/, so the joined text must end in '/'.
     */
    public Retrofit getCustomRetrofit(String serverUrl, String rt) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(serverUrl+rt);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        customRetrofit = retrofitBuilder.build();
        return customRetrofit;
    }


    /**
     * 获取使用加密客户端和自定义转换器的Retrofit实例
     */
    public Retrofit getCustomRetrofit(Converter.Factory converterFactory, Interceptor headers) {
        // Uses encryptClient and overwrites encryptRetrofit, which changes the field set in the
        // constructor. The headers interceptor is added to a copy of encryptClient.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Null headers reuses encryptClient unchanged. Otherwise a new client is built on each
        // call; it keeps encryptClient's interceptors and authenticator and runs headers after
        // them.
        retrofitBuilder.client(headers == null ? encryptClient : encryptClient.newBuilder().addInterceptor(headers).build());
        retrofitBuilder.baseUrl(getDefaultServerUrl());
        // Retrofit asks converter factories in the order they were added, so the given factory is
        // tried before the Gson one.
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        encryptRetrofit = retrofitBuilder.build();
        return encryptRetrofit;
    }

    /**
     * Returns SERVER_URL as it is, with no empty check and no exit, so unlike getDefaultServerUrl
     * it may return an empty string.
     */
    public String getDefaultServerURL() {
        return UrlConstant.BaseUrl.SERVER_URL;
    }

    /**
     * 获取指定请求地址的Retrofit实例
     */
    public Retrofit getEncryptionRetrofit(String url) {
        // Uses encryptClient, so its requests carry the key id and encrypt method headers, and
        // overwrites customRetrofit.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // url must end in '/'. Gson and RxJava2 are both registered here, unlike in
        // getCustomRetrofit(String).
        retrofitBuilder.client(encryptClient);
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        customRetrofit = retrofitBuilder.build();
        return customRetrofit;
    }

    /**
     * 获取默认Retrofit实例
     */
    public Retrofit getRetrofit() {
        // The instance built in the constructor; none of the other getters replaces it.
        return retrofit;
    }

    /**
     * 把请求对象添加到管理队列中
     */
    public void insertCall(Call call) {
        // Adds at the head with no check for duplicates or null.
        calls.push(call);
    }

    /**
     * Null until setDeviceId is called; this class only stores the value and does not use it.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
