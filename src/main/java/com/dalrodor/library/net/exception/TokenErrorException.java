/*
 * An IOException subtype for token failures. Because it is an IOException, it can be thrown from
 * an OkHttp interceptor's intercept, which declares only IOException; OkHttpTokenInterceptor does
 * this.
 */
package com.dalrodor.library.net.exception;

import java.io.IOException;

/**
 * token相关错误异常
 */

public class TokenErrorException extends IOException {
    public TokenErrorException() {
    }

    public TokenErrorException(Throwable cause) {
        super(cause);
    }

    public TokenErrorException(String message) {
        super(message);
    }

    public TokenErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A fixed serial version id, so serialized instances stay compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 2221676497974480238L;
}
