package com.dalrodor.library.util.receiver;

/**
 * Handler message codes. Values must stay unique within the group a Handler switches on; the WIFI
 * block starting at 110 sits between the network codes at 100 and the battery codes at 199 and
 * 200.
 */
public class HandlerConstants {

    /// region 　网络状态

    /**
     * 断网
     */
    public static final int NETWORK_DISCONNECT = 100;//0x64

    /**
     * 网络连接成功
     */
    public static final int NETWORK_CONNECTED = 101;//0x65

    /**
     * 网络正在连接
     */
    public static final int NETWORK_CONNECTING = 102;//0x66

    /**
     * 网速检测
     */
    public static final int NETWORK_SPEED_DETECTION = 103;//0x67

    /**
     * 有广域网无法上网
     */
    public static final int NETWORK_NO_INTERNET = 104;//0x68

    /**
     * 网络已连接，可以正常上网
     */
    public static final int NETWORK_CONNECTION_COMPLETE = 105;//0x69

    /**
     * 网络连接失败
     */
    public static final int NETWORK_CONNECTING_ERROR = 106;

    /**
     * 网络连接超时
     */
    public static final int NETWORK_CONNECT_TIME_OUT = -100;

    /// endregion

    /// region 电池信息

    /**
     * 电池信息发生变化
     */
    public static final int BATTERY_CHANGED = 200;//0xC8

    /**
     * 其他情况(保留)
     */
    public static final int OTHERS = 199;//0xC7
    /// endregion

    /// region 内存

    /**
     * 内存不足
     */
    public static final int MEMORY_CHANGED_LOW = 300;
    /// endregion

    /// region 导航状态

    /**
     * 默认主题
     */
    public static final int NAV_THEME_CHANGED_DEFAULT = 500; //0x1F4

    /**
     * 夜间模式
     */
    public static final int NAV_THEME_CHANGED_DARK = 501; //0x1F5

    /**
     * 有相同的标签或识别符高亮
     */
    public static final int NAV_THEME_CHANGED_HIGHLIGHT = 502; //0x1F6
    /// endregion

    /// region 系统时间

    /**
     * 系统时间
     */
    public static final int NAV_SYSTEM_TIME = 600;
    /// endregion

    ///region 蓝牙状态信息

    /**
     * 蓝牙状态
     */
    public static final int NAV_BLUETOOTH_STATE = 700;   //0x2BC

     /// endregion

    /// WIFI状态信息

    /**
     * 自动连接wifi密码错误(ssid不为隐藏)，第一次只代表开始
     */
    public static final int WIFI_PASSWORD_ERR = 120;

    /**
     * 提供本地网络、WIFI等状态刷新 ssid
     */
    public static final int WIFI_SSID_REFRESH = WIFI_PASSWORD_ERR + 1; //121
    public static final int WIFI_SCAN_READY = WIFI_SSID_REFRESH + 1; //122
    public static final int WIFI_SIGNAL_CHANGED = WIFI_SCAN_READY + 1; //123
    public static final int WIFI_DIRECTLY_REFRESH = WIFI_SIGNAL_CHANGED + 1; //124
    public static final int WIFI_SCANNING = WIFI_DIRECTLY_REFRESH + 1; //125 刷新wifi切换状态，是否正在扫描(这个状态可以用来判断是否要更新wifi列表)
    public static final int WIFI_CONNECTED_STATE_REFRESH = WIFI_SCANNING + 1; //126
    /**
     * Follows WIFI_CONNECTED_STATE_REFRESH (126) with its own value, so a switch on what can tell
     * the two apart.
     */
    public static final int WIFI_CONNECT_SAVED_PASSWORD_ERR = WIFI_CONNECTED_STATE_REFRESH + 1; //127

    /**
     * WIFI状态，wifi开启中
     */
    public static final int WIFI_ENABLING = 110;
    /**
     * WIFI状态，wifi开启完毕，可扫描ap
     */
    public static final int WIFI_ENABLE = 111;
    /**
     * WIFI状态，wifi关闭中
     */
    public static final int WIFI_DISABLING = 112;
    /**
     * WIFI状态，wifi已经关闭
     */
    public static final int WIFI_DISABLE = WIFI_DISABLING + 1;//=113
    /**
     * WIFI状态，未知
     */
    public static final int WIFI_UNKNOWN = WIFI_DISABLE + 1; //114

    /**
     * 准备开机串口消息
     */
    public static final int BOOT_STARTING = 800;

    /**
     * 准备关机串口消息
     */
    public static final int BOOT_SHUTDOWN = 801;

    /**
     * 屏幕点亮
     */
    public static final int SCREEN_ON = 803;

    /**
     * 息屏
     */
    public static final int SCREEN_OFF = 804;

    /**
     * MQTT 网络正在连接
     */
    public static final int MQTT_CONNECTING = 805;

    /**
     * MQTT 网络断开
     */
    public static final int MQTT_NOT_CONNECTING = 806;

}
