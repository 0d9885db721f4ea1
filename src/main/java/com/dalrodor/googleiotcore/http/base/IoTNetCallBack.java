package com.dalrodor.googleiotcore.http.base;

import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.TimeUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import k.b_2;
import k.d_2;
import k.r;

/**
 * Turns network results into OnCallBack calls: failures become negative codes, success passes the
 * body with the server time. Every method is a no-op when callBack is null.
 */
public class IoTNetCallBack<T> implements d_2<T> {
    protected OnCallBack callBack;

    public IoTNetCallBack() {
    }

    public IoTNetCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Single exit for every failure path; a null callBack silently drops the error.
     */
    public void doFailure(int code, String msg) {
        if (callBack != null) {
            callBack.onFailure(code, msg);
        }
    }

    @Override
    public void onFailure(b_2<T> call, Throwable t) {
        // -3 timeout, -2 host not resolved, -1 any other error
        int code = -1;
        if (t instanceof SocketTimeoutException) {
            code = -3;
        } else if (t instanceof UnknownHostException) {
            code = -2;
        }
        // The message may be null when the throwable carries none.
        doFailure(code,t.getMessage());
    }

    @Override
    public void onResponse(b_2<T> call, r<T> response) {
        // Any exception while handling the response, including in parsing or time conversion, is
        // reported as -1 instead of being thrown.
        try {
            if (response == null) {
                doFailure(-1,"ERROR");
                return;
            }
            // Status codes share the negative scheme used by onFailure: 401 gives -1, 404 and 500
            // give -2, and 408 gives -3. Any other status, including other errors, falls through
            // to the body handling below.
            if (response.b() == 401) {
                doFailure(-1,response.f());
                return;
            }
            if (response.b() == 404) {
                doFailure(-2,response.f());
                return;
            }
            if (response.b() == 408) {
                doFailure(-3,response.f());
                return;
            }
            if (response.b() == 500) {
                doFailure(-2,response.f());
                return;
            }
            Object obj;
            if (response.a() != null) {
                obj = response.a();
            } else {
                // no body: parse the error body instead
                obj = JsonUtils.fromJson(response.c().t(), BaseIoTResponse.class);
            }
            // No body and an unparsable error body both end here as a failure.
            if (obj == null) {
                doFailure(-1,response.f());
            } else if (callBack != null) {
                // The server time comes from the response Date header; a caller gets a converted
                // value only when that header is present and parses.
                String serverTime = TimeUtils.translateGMT2Time(response.d().b("Date"));
                callBack.onResponse(serverTime,obj);
            }
        } catch (Exception e) {
            doFailure(-1,e.getMessage());
        }
    }
}
