package com.dalrodor.library.util.receiver.wifi;

/** WIFI的Cipher类型 */
public enum WifiCipherType {
    /** WEP类型 */
    WIFICIPHER_WEP,

    /** WPA类型 */
    WIFICIPHER_WPA,

    /** 无安全保护 */
    WIFICIPHER_NOPASS,

    /** 无效WIFI */
    WIFICIPHER_INVALID;
}
