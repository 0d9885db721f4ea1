/*
 * Integer codes for a custom Wi-Fi status, from 0 for the default state up to 5 for connected
 * without internet, declared beside the codes inherited from HandlerConstants.
 */
package com.dalrodor.library.util.receiver.wifi;

import com.dalrodor.library.util.receiver.HandlerConstants;

/**
 * 系统接收广播的Handler常量值
 */
public final class WifiConstants extends HandlerConstants {
    //wifi自定义状态
    public static final int WIFI_STATUS_DEFAULT = 0;
    public static final int WIFI_STATUS_OBTAINING = 1;
    public static final int WIFI_STATUS_CONNECTING = 2;
    public static final int WIFI_STATUS_CONNECTED = 3;
    public static final int WIFI_STATUS_DISCONNECTING = 4;
    public static final int WIFI_STATUS_CONNECTED_NOINTERNET = 5;
}
