package com.dalrodor.library.net.constant;

/**
 * Net Define Class<br>
 * <b>功能：</b>Net Define Class<br>
 * <b>用法：</b>No<br>
 *
 */
public class CommonConstant {

    /**
     * Used for the connect, read and write timeouts of every client that NetHelper builds.
     */
    public static final int DEFAULT_REQUEST_TIME_OUT_SECONDS = 60; // 默认请求的超时时间（秒）

    // 为true时使用密钥和加密功能的认证器
    public static boolean isCompanionApp = false;

}
