package com.dalrodor.library.ars.network;

import com.google.gson.Gson;
import com.dalrodor.library.ars.constant.ARSUrlConstants;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.util.LogUtils;

import i.x;

import java.util.concurrent.TimeUnit;

import k.b_2;
import k.r;
import k.s;
import k.w.a.a_2;

public final class ARSNetHelper {
    private static ARSNetHelper instance;
    private s retrofit;
    private x client;
    private ARSEventListener eventListener;
    private ARSEventCallBack callBack;

    private boolean isExecuting;

    public boolean isExecuting() {
        return isExecuting;
    }

    private ARSNetHelper() {
        x.b_2 builder = new x.b_2();
        builder.a(60, TimeUnit.SECONDS)
                .b(60, TimeUnit.SECONDS)
                .c(60, TimeUnit.SECONDS)
                .a(new ARSOkHttpHeaderInterceptor())
                .a(new ARSOkHttpLogInterceptor());
        client = builder.a();

        s.b_2 retrofitBuilder = new
                s.b_2();
        retrofitBuilder.a(client);
        retrofitBuilder.a(ARSUrlConstants.BaseUrl.SERVER_URL);
        retrofitBuilder.a(a_2.a());
        retrofit = retrofitBuilder.a();
    }

    public static ARSNetHelper getInstance() {
        if (instance == null) {
            instance = new ARSNetHelper();
            instance.callBack = new ARSEventCallBack();
        }
        return instance;
    }


    private void requestDeviceOperation(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestDeviceOperation(eventRequestEntity).a(callBack);

    }


    private void requestDeviceState(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestDeviceState(eventRequestEntity).a(callBack);

    }


    private void requestRecipeBookMark(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestRecipeBookMark(eventRequestEntity).a(callBack);


    }


    private void requestRecipeLike(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestRecipeLike(eventRequestEntity).a(callBack);

    }


    private void requestRecipePost(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestRecipePost(eventRequestEntity).a(callBack);

    }


    private void requestRecipeReview(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestRecipeReview(eventRequestEntity).a(callBack);

    }


    private void requestRecipeUpdate(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestRecipeUpdate(eventRequestEntity).a(callBack);

    }


    private void requestUserComment(EventRequestEntity eventRequestEntity) {
        retrofit.a(NetServiceInterface.class)
                .requestUserComment(eventRequestEntity).a(callBack);

    }

    public void postEvent(EventRequestEntity entity) {
        isExecuting = true;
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
            // user events are not sent
        } else if (entity.getBehavior().equals("RECIPE_POST")) {
            requestRecipePost(entity);
        } else if (entity.getBehavior().equals("RECIPE_REVIEW")){
            requestRecipeReview(entity);
        } else if (entity.getBehavior().equals("RECIPE_UPDATE")){
            requestRecipeUpdate(entity);
        } else {
            isExecuting = false;
        }
    }

    public void setEventListener(ARSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    static class ARSEventCallBack extends NetCallBack {
        @Override
        public void onResponse(b_2 call, r response) {
            instance.isExecuting = false;
            if (instance.eventListener != null) {
                instance.eventListener.onSend();
            }
        }

        @Override
        public void onFailure(b_2 call, Throwable t) {
            instance.isExecuting = false;
            if (instance.eventListener != null) {
                instance.eventListener.onSend();
            }
        }
    }
}
