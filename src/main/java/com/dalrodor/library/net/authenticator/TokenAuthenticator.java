/*
 * Refreshes the access token when okhttp gets a 401 and repeats the request with a Bearer header.
 * Under a refresh lock, it reads the stored token. It asks NetUser for a new one only if that
 * token is empty or the last refresh lies further off than LIMIT_MILLISECOND; otherwise it reuses
 * the stored token. 401s that arrive together therefore lead to one refresh, unless the stored
 * token is empty.
 */
package com.dalrodor.library.net.authenticator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalrodor.library.net.exception.TokenErrorException;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LockUtils;
import com.dalrodor.library.util.LogUtils;

import lombok.SneakyThrows;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * TokenAuthenticator<br>
 * <b>功能：</b>本类的主要作用是当token过期了，需要获取一个新的token<br>
 * <b>用法：</b>在这里统一处理<br>
 *
 */
public class TokenAuthenticator implements Authenticator {

    @Override
    @SneakyThrows
    // 返回更新后的token
    public Request authenticate(Route route, @NonNull Response response) {
        LogUtils.Jacob("refresh token to lock");
        LockUtils.getInstance().lockRefreshToken();// 这里需要上锁

        String token;
        try {
            // Read after the lock is taken, so a thread that waited sees whatever the user entity
            // holds once the previous holder has finished.
            token = UserManager.getInstance().getUserEntity().getAccessToken(); // 如果间隔短就不用再次请求新Token

            // 半分钟内不重复请求
            if (Math.abs(LockUtils.getInstance()
                    .getLastUpdateTimes()
                    .get() - System.currentTimeMillis()) > LockUtils.getInstance().LIMIT_MILLISECOND || TextUtils.isEmpty(token)) {
                LogUtils.Jacob("refresh token start");
                // Stamped before the refresh, so even a failed refresh holds off other threads for
                // the window, and they retry with the stored token.
                LockUtils.getInstance()
                        .setLastUpdateTimes(System.currentTimeMillis());
                token = NetUser.refreshTokenAsync(); // 获取token

                // The unlock happens in the finally block, on every branch and on exceptions.
                if (TextUtils.isEmpty(token)) {
                    // SneakyThrows lets this exception leave authenticate without a throws clause,
                    // so the request is not repeated.
                    throw new TokenErrorException("token invalid");
                }
            } else {
                LogUtils.Jacob("Too short a time, don't need request");
            }
        } finally {
            LockUtils.getInstance().unlockRefreshToken(); // 解锁
        }

        LogUtils.Jacob("TokenAuthenticator, new token received");
        // 拿到新的token尝试再去请求，对返回对象修改后再次创建请求对象
        return response.request()
                .newBuilder() // 更新请求对象，新的请求头->里面就会包括新的token
                .header("Authorization", "Bearer " + token)
                .build(); // 再次创建请求对象
    }
}
