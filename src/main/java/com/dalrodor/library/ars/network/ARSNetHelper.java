/*
 * Sends behaviour events to a remote service through Retrofit and tells one listener when each
 * event is done. postEvent chooses an endpoint from the entity's behavior string and enqueues the
 * call with the shared ARSEventCallBack. That callback clears isExecuting and calls the listener's
 * onSend on both success and failure, so a caller can send the next event from onSend. The
 * singleton is created lazily on the first getInstance call. The static callback reads the
 * singleton's fields directly, so the instance always exists before any callback can fire.
 */
package com.dalrodor.library.ars.network;

import com.google.gson.Gson;
import com.dalrodor.library.ars.constant.ARSUrlConstants;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.util.LogUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ARSNetHelper {
    private static ARSNetHelper instance;
    private Retrofit retrofit;
    private OkHttpClient client;
    private ARSEventListener eventListener;
    private ARSEventCallBack callBack;

    /**
     * True from the start of postEvent until the response or failure callback runs, or cleared at
     * once for behaviors that are not sent; shows whether a request is in flight.
     */
    private boolean isExecuting;

    public boolean isExecuting() {
        return isExecuting;
    }

    private ARSNetHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every connect, read and write phase gets 60 seconds. The header interceptor runs before
        // the log interceptor, so the logged request already carries the added headers.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ARSOkHttpHeaderInterceptor())
                .addInterceptor(new ARSOkHttpLogInterceptor());
        client = builder.build();

        Retrofit.Builder retrofitBuilder = new
                Retrofit.Builder();
        retrofitBuilder.client(client);
        // Paths in NetServiceInterface are resolved against this base URL, which Retrofit requires
        // to end in '/'.
        retrofitBuilder.baseUrl(ARSUrlConstants.BaseUrl.SERVER_URL);
        // Gson serializes EventRequestEntity into the JSON request body.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofit = retrofitBuilder.build();
    }

    public static ARSNetHelper getInstance() {
        if (instance == null) {
            instance = new ARSNetHelper();
            // The callback is attached once, on creation, so every request shares the same
            // ARSEventCallBack.
            instance.callBack = new ARSEventCallBack();
        }
        return instance;
    }


    private void requestDeviceOperation(EventRequestEntity eventRequestEntity) {
        // Each request helper builds the service proxy with retrofit.create and enqueues the call
        // asynchronously; the outcome always goes to callBack.
        retrofit.create(NetServiceInterface.class)
                .requestDeviceOperation(eventRequestEntity).enqueue(callBack);

    }


    private void requestDeviceState(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestDeviceState(eventRequestEntity).enqueue(callBack);

    }


    private void requestRecipeBookMark(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestRecipeBookMark(eventRequestEntity).enqueue(callBack);


    }


    private void requestRecipeLike(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestRecipeLike(eventRequestEntity).enqueue(callBack);

    }


    private void requestRecipePost(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestRecipePost(eventRequestEntity).enqueue(callBack);

    }


    private void requestRecipeReview(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestRecipeReview(eventRequestEntity).enqueue(callBack);

    }


    private void requestRecipeUpdate(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestRecipeUpdate(eventRequestEntity).enqueue(callBack);

    }


    private void requestUserComment(EventRequestEntity eventRequestEntity) {
        retrofit.create(NetServiceInterface.class)
                .requestUserComment(eventRequestEntity).enqueue(callBack);

    }

    /**
     * Dispatches on the exact, case-sensitive behavior string. For example, "RECIPE_LIKE" goes to
     * requestRecipeLike, which POSTs to mms/v1/message/recipe-like/. A null behavior throws
     * NullPointerException at the first equals call.
     */
    public void postEvent(EventRequestEntity entity) {
        // Set before dispatch, so the flag is already true when the request is enqueued.
        isExecuting = true;
        // Logs the whole entity as JSON before it is sent.
        LogUtils.I("ARS", "entity== ", new Gson().toJson(entity));
        if (entity.getBehavior().equals("RECIPE_BOOKMARK")) {
            requestRecipeBookMark(entity);
        } else if (entity.getBehavior().equals("DEVICE_OPERATION")) {
            requestDeviceOperation(entity);
        } else if (entity.getBehavior().equals("DEVICE_STATE")) {
            requestDeviceState(entity);
        } else if (entity.getBehavior().equals("RECIPE_LIKE")) {
            requestRecipeLike(entity);
        } else if (entity.getBehavior().equals("USER_COMMENT")
                || entity.getBehavior().equals("USER_DISABLE")
                || entity.getBehavior().equals("USER_FOLLOW")
                || entity.getBehavior().equals("USER_READ")
                || entity.getBehavior().equals("USER_VIEW")) {
            // user events are not sent; the listener goes on with the next queued event
            isExecuting = false;
            if (eventListener != null) {
                eventListener.onSend();
            }
        } else if (entity.getBehavior().equals("RECIPE_POST")) {
            requestRecipePost(entity);
        } else if (entity.getBehavior().equals("RECIPE_REVIEW")){
            requestRecipeReview(entity);
        } else if (entity.getBehavior().equals("RECIPE_UPDATE")){
            requestRecipeUpdate(entity);
        } else {
            // Unknown behaviors clear the busy flag without calling the listener, so onSend is not
            // triggered for them.
            isExecuting = false;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept, and null turns notifications off.
     */
    public void setEventListener(ARSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Treats every outcome the same way. onResponse runs for any HTTP status, including error
     * codes, and the status is not checked, so an error response also counts as done.
     */
    static class ARSEventCallBack extends NetCallBack {
        @Override
        public void onResponse(Call call, Response response) {
            instance.isExecuting = false;
            if (instance.eventListener != null) {
                instance.eventListener.onSend();
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            instance.isExecuting = false;
            if (instance.eventListener != null) {
                instance.eventListener.onSend();
            }
        }
    }
}
