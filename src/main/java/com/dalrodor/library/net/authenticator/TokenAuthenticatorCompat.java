/*
 * Handles 401 responses by getting a token from RefreshTokenHelper and repeating the request with
 * it as a Bearer Authorization header; a null token makes authenticate throw TokenErrorException
 * instead.
 */
package com.dalrodor.library.net.authenticator;

import androidx.annotation.Nullable;

import com.dalrodor.library.net.exception.TokenErrorException;
import com.dalrodor.library.net.utils.RefreshTokenHelper;
import com.dalrodor.library.util.LogUtils;

import lombok.SneakyThrows;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * TokenAuthenticatorCompat<br>
 * <b>功能：</b>Companion App的Authenticator<br>
 * 用了密钥和加密功能的Companion App的认证器实现<br>
 * <b>用法：</b><br>
 *
 */
public class TokenAuthenticatorCompat implements Authenticator {

    @Nullable
    @Override
    @SneakyThrows
    /**
     * 发送请求、从服务器收到响应后，
     * okhttp会检测一下有没有Authenticator对象，
     * 如果有就调一次Authenticator的authenticate()方法，让使用者有机会在拿到响应之后处理一下401错误。
     */
    public Request authenticate(@Nullable Route route, Response response) {
        // 重新获取token
        String currentToken = RefreshTokenHelper.multiSyncRefreshTokenRetry(0);

        // Only null counts as failure here; any other string, empty included, is sent. The
        // exception leaves through SneakyThrows, so the request is not repeated.
        if (currentToken == null) {
            LogUtils.Sensi("TokenAuthenticatorCompat.java", "authenticate(TokenAuthenticatorCompat.java:30)");
            //获取不到token，则失败
            throw new TokenErrorException("token invalid");
        } else {
            // 再重新请求一次原请求，这次就不会发生认证问题了
            return response.request()
                    .newBuilder()
                    .header("Authorization", "Bearer " + currentToken)
                    .build();
        }
    }
}
