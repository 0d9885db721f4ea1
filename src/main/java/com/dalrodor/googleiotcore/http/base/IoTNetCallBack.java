/*
 * Adapts Retrofit results to the library's OnCallBack. Transport errors and some HTTP statuses
 * become negative failure codes; any other body is passed on with the server time taken from the
 * Date header.
 */
package com.dalrodor.googleiotcore.http.base;

import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.TimeUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IoTNetCallBack<T> implements Callback<T> {
    /**
     * Stays null with the no-argument constructor, and then every result is dropped.
     */
    protected OnCallBack callBack;

    public IoTNetCallBack() {
    }

    public IoTNetCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public void doFailure(int code, String msg) {
        if (callBack != null) {
            callBack.onFailure(code, msg);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // -3 timeout, -2 host not resolved, -1 any other error
        int code = -1;
        if (t instanceof SocketTimeoutException) {
            code = -3;
        } else if (t instanceof UnknownHostException) {
            code = -2;
        }
        doFailure(code,t.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response == null) {
                doFailure(-1,"ERROR");
                return;
            }
            // Only 401, 404, 408 and 500 end as failures: 401 gives -1, 404 and 500 give -2 like
            // an unresolved host, and 408 gives -3. Any other status goes on to body handling.
            if (response.code() == 401) {
                doFailure(-1,response.message());
                return;
            }
            if (response.code() == 404) {
                doFailure(-2,response.message());
                return;
            }
            if (response.code() == 408) {
                doFailure(-3,response.message());
                return;
            }
            if (response.code() == 500) {
                doFailure(-2,response.message());
                return;
            }
            // A status such as 403 with no body has its error body parsed into BaseIoTResponse,
            // which goes to onResponse, not onFailure. If errorBody() is null, the call throws and
            // the catch reports -1.
            Object body;
            if (response.body() != null) {
                body = response.body();
            } else {
                // no body: parse the error body instead
                body = JsonUtils.fromJson(response.errorBody().string(), BaseIoTResponse.class);
            }
            if (body == null) {
                doFailure(-1,response.message());
            } else if (callBack != null) {
                String serverTime = TimeUtils.translateGMT2Time(response.headers().get("Date"));
                callBack.onResponse(serverTime,body);
            }
        } catch (Exception e) {
            doFailure(-1,e.getMessage());
        }
    }
}
