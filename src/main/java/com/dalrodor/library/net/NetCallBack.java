/*
 * Adapts Retrofit's Callback to the library's OnCallBack. Transport errors, 408 and 502 replies
 * and non-zero body codes all become one integer code plus a message through doFailure. A body
 * code of 0 passes the response Date header, as formatted time, and the body's data to onResponse.
 * The negative constants name local failures, and errorCall is a static hook shared by every
 * instance and fired on token errors.
 */
package com.dalrodor.library.net;

import android.text.TextUtils;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.error.ErrorManager;
import com.dalrodor.library.net.exception.TokenErrorException;
import com.dalrodor.library.net.listener.DeviceNetErrorCall;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.listener.OnKeyError;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LockUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetCallBack<T extends BaseResponse> implements Callback<T> {
    public static final int NET_COMMON_ERROR = -1;
    public static final int NET_UNKNOWN_HOST = -2;
    public static final int NET_TIME_OUT = -3;
    public static final int NET_TOKEN_ERROR = -4;
    public static DeviceNetErrorCall errorCall;

    protected OnCallBack callBack;
    protected OnKeyError onKeyError;

    public NetCallBack() {
    }

    /**
     * Sets the shared static hook for all instances and replaces any earlier one; the instance
     * built here has no OnCallBack, so its own results reach no listener.
     */
    public NetCallBack(DeviceNetErrorCall errorCall) {
        NetCallBack.errorCall = errorCall;
    }

    public NetCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public NetCallBack(OnCallBack callBack, OnKeyError onKeyError) {
        this.callBack = callBack;
        this.onKeyError = onKeyError;
    }

    public void doFailure(int code, String error) {
        LogUtils.Sensi("NetCallBack", "doFailure(NetCallBack.java:120)" + "code=" + code + "error=" + error);
        // Only NET_COMMON_ERROR with the exact message "response key error" fires onKeyError, and
        // the failure is still passed to callBack afterwards.
        if (code == NET_COMMON_ERROR && !TextUtils.isEmpty(error) && error.equals("response key error")) {
            if (onKeyError != null) onKeyError.onKeyError();
        }
        if (callBack != null) {
            // The localized text for the code is used only when the given message is null or
            // empty.
            String errorMsg = ErrorManager.getErrorInfo(UserManager.getInstance().getContext(), code);
            if (TextUtils.isEmpty(error)) error = errorMsg;
            callBack.onFailure(code, error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The refresh-token lock is unlocked on every transport failure, before the exception type
        // is examined.
        LockUtils.getInstance().unlockRefreshToken();
        int code = NET_COMMON_ERROR;
        // A timeout maps to -3 and an unknown host to -2, while a TokenErrorException maps to -4
        // and also fires the shared errorCall. Any other throwable stays at -1.
        if (t instanceof SocketTimeoutException) {
            code = NET_TIME_OUT;
        } else if (t instanceof UnknownHostException) {
            code = NET_UNKNOWN_HOST;
        } else if (t instanceof TokenErrorException) {
            if (errorCall != null) {
                errorCall.tokenError();
            }
            code = NET_TOKEN_ERROR;
        }
        doFailure(code, t.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response == null) {
                doFailure(NET_COMMON_ERROR, "ERROR");
                return;
            }
            // Status codes 408 and 502 are checked before the body is read, and 502 is reported as
            // -502, outside the named constants.
            if (response.code() == 408) {
                doFailure(NET_TIME_OUT, response.message());
                return;
            }
            if (response.code() == 502) {
                doFailure(-502, response.message());
                return;
            }
            // If errorBody() is null when the body is missing, the resulting exception lands in
            // the catch below and is reported as NET_COMMON_ERROR.
            final T body = response.body();
            BaseResponse result = body;
            if (result == null) {
                // an unparsed body may still carry the error code and message
                result = JsonUtils.fromJson(response.errorBody().string(), BaseResponse.class);
            }
            if (result == null) {
                doFailure(NET_COMMON_ERROR, response.message());
                return;
            }
            // Code 0 counts as success, and 9999999 is dropped with neither callback called. Any
            // other code is passed on with the server's message.
            if (result.getCode() == 0) {
                if (callBack != null) {
                    Headers headers = response.headers();
                    String gmt = headers.get("Date");
                    String time = TimeUtils.translateGMT2Time(gmt);
                    callBack.onResponse(time, result.getData());
                }
            } else if (result.getCode() != 9999999) {
                doFailure(result.getCode(), result.getMessage());
            }
        } catch (Exception e) {
            // This catch also covers exceptions thrown from callBack.onResponse, so such an
            // exception is then reported through onFailure too.
            doFailure(NET_COMMON_ERROR, e.getMessage());
        }
    }
}
