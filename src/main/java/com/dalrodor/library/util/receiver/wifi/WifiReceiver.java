/*
 * Translates Wi-Fi system broadcasts and two custom broadcasts into Handler messages. onReceive
 * caches the context and WifiManager, checks the enable flag and a non-empty action, then hands
 * off to one parse method per action. Each parse method reads intent extras (and, for supplicant
 * changes, the current connection info), picks a HandlerConstants code and posts it through a
 * sendMessage helper, and these helpers drop everything when the handler is null. Data travels in
 * msg.what alone, in a Bundle keyed by the KEY_ constants, or in msg.obj.
 */
package com.dalrodor.library.util.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.receiver.HandlerConstants;

/**
 * 广播接收中转，并且通过Handler返回前台
 */
public class WifiReceiver extends BroadcastReceiver {
    /**
     * 是否可以接收系统控制广播
     */
    private boolean isEnableReceive = true;

    /**
     * 消息回传的 Handler
     */
    private Handler handler;

    /**
     * Receiver广播传递 -- ssid字段名
     */
    public static final String KEY_WIFI_DISCONNECT_DETAIL_STATE = "key_wifi_disconnect_detail_state";
    /**
     * Bundle key for the SSID string attached to disconnect, connect and password-error messages.
     */
    public static final String KEY_WIFI_SSID_FROM_RECEIVER = "key_wifi_ssid_from_receiver";
    //传递是否扫描 wifi
    public static final String KEY_IS_WIFI_SCAN_READY = "key_is_wifi_scan_ready";

    /**
     * Receiver广播传递 -- 错误密码是清除 SSID 还是 networkId
     */
    public static final String KEY_WIFI_PASSWORD_ERROR_CLEAR_SSID = "key_wifi_password_error_clear_ssid";
    public static final String KEY_WIFI_PASSWORD_ERROR_CLEAR_NETWORK_ID = "key_wifi_password_error_clear_network_id";

    /**
     * 广播名称
     */
    public static final String ACTION_CUSTOM_WIFI_NO_INTERNET = "com.dalrodor.device.wifi.ACTION_CUSTOM_WIFI_NO_INTERNET";
    /**
     * Names of two custom broadcasts and their extras handled in onReceive: the no-internet extra
     * is a boolean, the icon-theme extra a string of which only default, dark and highlight are
     * recognised.
     */
    public static final String EXTRA_WIFI_NO_INTERNET = "com.dalrodor.device.wifi.EXTRA_WIFI_NO_INTERNET";
    public static final String ACTION_CUSTOM_WIFI_ICON_THEME = "com.dalrodor.device.wifi.ACTION_CUSTOM_WIFI_ICON_THEME";
    public static final String EXTRA_WIFI_ICON_THEME = "com.dalrodor.device.wifi.EXTRA_WIFI_ICON_THEME";

    /**
    *申明wifiManager 广播接受者会使用
    */
    private  WifiManager wifiManager;

    private Context context;

    /**
     * The handler may be null; every send helper then discards its message, so the receiver still
     * runs without a listener.
     */
    public WifiReceiver(Handler handler) {

        this.handler = handler;
    }

    /**
     * 处理接收到的广播
     *
     * @param context （上下文）
     * @param intent  （意图）
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and WifiManager are refreshed on every broadcast, before the enable check, so
        // wifiManager is set by the time parseSupplicantStateChangedAction calls
        // getConnectionInfo.
        this.context=context;
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        if (!isEnableReceive) {

            return;
        }

        // A null intent or a null or empty action ends here with no message, unlike an
        // unrecognised non-empty action, which reports OTHERS.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        final String action = intent.getAction();
        LogUtils.I("WIFI_STATUS", "Received Action: " + action);
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            parseNetworkChangedAction(intent);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            parseSupplicantStateChangedAction(intent);
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            parseWifiEnableChangedAction(intent);
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            parseWifiScanChangedAction(intent);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            parseWifiSignalChangedAction(intent);
        } else if (ACTION_CUSTOM_WIFI_NO_INTERNET.equals(action)) {
            parseWifiNoInternetAction(intent);
        } else if (ACTION_CUSTOM_WIFI_ICON_THEME.equals(action)) {
            parseWifiIconThemeChangeAction(intent);
        } else {
            //接收到其他广播,提示有错误
            sendMessage(HandlerConstants.OTHERS);
        }
    }

    /**
     * 解析接收到的 Wifi 网络状态变化广播数据
     *
     * @param intent 意图
     */
    private void parseNetworkChangedAction(Intent intent) {
        NetworkInfo info =  intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // A missing NetworkInfo maps to UNKNOWN with an empty SSID, which matches none of the
        // branches below, so nothing is sent; SUSPENDED and DISCONNECTING are likewise ignored.
        State ssidState = (info == null) ? State.UNKNOWN : info.getState();
        String ssid = info == null ? "" : info.getExtraInfo();

        if (ssidState.equals(State.DISCONNECTED)) {
            LogUtils.I("WIFI_STATUS", "Received: Network disconnected   " + ssid);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_WIFI_SSID_FROM_RECEIVER, ssid);
            bundle.putSerializable(KEY_WIFI_DISCONNECT_DETAIL_STATE, ssid);
            // Disconnect and connect messages carry the SSID in a Bundle; connecting sends only
            // the code.
            sendMessageWithData(HandlerConstants.NETWORK_DISCONNECT, bundle);
        } else if (ssidState.equals(State.CONNECTING)) {
            LogUtils.I("WIFI_STATUS", "Received: Network connecting     " + ssid);
            sendMessage(HandlerConstants.NETWORK_CONNECTING);
        } else if (ssidState.equals(State.CONNECTED)) {

            LogUtils.I("WIFI_STATUS", "Received: Network connected  " + ssid);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_WIFI_SSID_FROM_RECEIVER, ssid);
            sendMessageWithData(HandlerConstants.NETWORK_CONNECTED, bundle);
        }

    }

    /**
     * 解析接收到的 Wifi 认证状态变化广播数据
     *
     * @param intent
     */
    private void parseSupplicantStateChangedAction(Intent intent) {
        // -1 is the fallback when the broadcast has no error extra; it never equals
        // ERROR_AUTHENTICATING, so such broadcasts take the non-error branch.
        int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
        SupplicantState states = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info.getSSID();
        if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
            @SuppressWarnings("deprecation")
            SupplicantState state = info.getSupplicantState();
            // The error counts as a wrong password only when both the live connection info and the
            // broadcast report DISCONNECTED; any other pairing is reported as a generic connecting
            // error.
            if (state == SupplicantState.DISCONNECTED && states == SupplicantState.DISCONNECTED) {
                handleAuthenticateError(ssid);
            } else {
                sendMessage(HandlerConstants.NETWORK_CONNECTING_ERROR);
            }
        } else {
            // Without an authentication error, only COMPLETED and the four failure states listed
            // below produce a message; intermediate states such as SCANNING or ASSOCIATING send
            // nothing.
            if (states == SupplicantState.COMPLETED) {
                // Delayed by 2000 ms, and sendMessageDelayed first removes pending messages with
                // this code: COMPLETED at t=0 and again at t=1500 ms yields a single
                // NETWORK_CONNECTION_COMPLETE at t=3500 ms carrying the later SSID.
                sendMessageDelayed(HandlerConstants.NETWORK_CONNECTION_COMPLETE, ssid, 2000);
            } else if (states == SupplicantState.INVALID
                    || states == SupplicantState.INTERFACE_DISABLED
                    || states == SupplicantState.INACTIVE
                    || states == SupplicantState.UNINITIALIZED) {
                sendMessage(HandlerConstants.NETWORK_CONNECTING_ERROR);
            }
        }
    }

    /**
     * 用户密码错误之后的逻辑
     *
     * @param ssid SSID
     */
    private void handleAuthenticateError(String ssid) {
        // The SSID goes in the Bundle so the handler knows which network rejected the password.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WIFI_SSID_FROM_RECEIVER, ssid);
        msg.what = HandlerConstants.WIFI_PASSWORD_ERR;
        msg.setData(bundle);
        LogUtils.I("WIFI_STATUS", "Received: WIFI password error");
        sendMessage(msg);
    }

    /**
     * 解析接收到的 Wifi 网络打开状态变化广播数据
     *
     * @param intent 意图
     */
    private void parseWifiEnableChangedAction(Intent intent) {
        // A missing extra defaults to WIFI_STATE_UNKNOWN and reaches the final else, so each
        // broadcast sends exactly one code.
        int newWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_UNKNOWN);
        int messageCode;
        if (newWifiState == WifiManager.WIFI_STATE_DISABLED) {
            LogUtils.I("WIFI_STATUS", "Received: WIFI disabled");
            messageCode = HandlerConstants.WIFI_DISABLE;
        } else if (newWifiState == WifiManager.WIFI_STATE_DISABLING) {
            LogUtils.I("WIFI_STATUS", "Received: WIFI disabling");
            messageCode = HandlerConstants.WIFI_DISABLING;
        } else if (newWifiState == WifiManager.WIFI_STATE_ENABLED) {
            LogUtils.I("WIFI_STATUS", "Received: WIFI enabled");
            messageCode = HandlerConstants.WIFI_ENABLE;
        } else if (newWifiState == WifiManager.WIFI_STATE_ENABLING) {
            LogUtils.I("WIFI_STATUS", "Received: WIFI enabling");
            messageCode = HandlerConstants.WIFI_ENABLING;
            }else {
                 LogUtils.I("WIFI_STATUS", "Received: WIFI unknown");
                 messageCode = HandlerConstants.WIFI_UNKNOWN;
            }
            sendMessage(messageCode);

    }

    /**
     * 解析接收到的 Wifi 扫描结果变化广播数据
     *
     * @param intent 意图
     */
    private void parseWifiScanChangedAction(Intent intent) {
        // The extra is false when the scan produced no fresh results, and a missing extra is also
        // read as false; the flag travels in the Bundle, not in obj.
        boolean isWifiScanReady = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
        Message handlerMsg = new Message();
        handlerMsg.what = HandlerConstants.WIFI_SCAN_READY;
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_WIFI_SCAN_READY, isWifiScanReady);
        handlerMsg.setData(bundle);
        sendMessage(handlerMsg);
    }

    /** 解析接收到Wifi信号变化的广播 */
    private void parseWifiSignalChangedAction(Intent intent){
            // Only the change event is relayed; the new signal level in the intent is not
            // forwarded.
            LogUtils.I("WIFI_STATUS" , "Received: WIFI signal strength changed");
            sendMessage(HandlerConstants.WIFI_SIGNAL_CHANGED);
    }

    /**
     * 解析接收到的 Wifi 是否ping 成功广播数据
     *
     * @param intent 意图
     */
    private void parseWifiNoInternetAction(Intent intent) {
        // A missing extra defaults to true, meaning still online. The flag goes into obj as a
        // boxed Boolean, so true means the ping succeeded even though the code is
        // NETWORK_NO_INTERNET.
        boolean hasInternet = intent.getBooleanExtra(EXTRA_WIFI_NO_INTERNET, true);
        LogUtils.I("WIFI_STATUS", "Received: WIFI has pinged -- " + (hasInternet ? "keep line" : "no-internet"));
        Message handlerMsg = new Message();
        handlerMsg.what = HandlerConstants.NETWORK_NO_INTERNET;
        handlerMsg.obj = hasInternet;
        sendMessage(handlerMsg);
    }

    /**
     * 解析接收到的 Wifi 图标主题变化广播数据
     *
     * @param intent
     */
    private void parseWifiIconThemeChangeAction(Intent intent) {
        String theme = intent.getStringExtra(EXTRA_WIFI_ICON_THEME);
        LogUtils.I("WIFI_STATUS", "Received: WIFI icon theme changed -- " + theme);
        // Comparing on the literal makes a null theme safe; a null or unrecognised theme sends no
        // message.
        if ("default".equals(theme)) {
            sendMessage(HandlerConstants.NAV_THEME_CHANGED_DEFAULT);
        } else if ("dark".equals(theme)) {
            sendMessage(HandlerConstants.NAV_THEME_CHANGED_DARK);
        } else if ("highlight".equals(theme)) {
            sendMessage(HandlerConstants.NAV_THEME_CHANGED_HIGHLIGHT);
        }
    }

    /**
     * 将需要处理的结果返回传出
     *
     * @param messageCode 消息吗
     */
    public void sendMessage(int messageCode) {
        // Builds a fresh Message with only what set.
        if (null != handler) {
            Message msg = new Message();
            msg.what = messageCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * 将需要处理的延时结果返回传出
     *
     * @param delayTimeMillis （延时的毫秒数）
     */
    public void sendMessageDelayed(int messageCode, String ssid, long delayTimeMillis) {
        // Clearing still-pending messages with the same code means only the latest delayed result
        // is delivered; the SSID travels in obj.
        if (null != handler) {
            handler.removeMessages(messageCode);
            Message msg = new Message();
            msg.what = messageCode;
            msg.obj = ssid;
            handler.sendMessageDelayed(msg, delayTimeMillis);
        }
    }

    /**
     * 将 Wifi 状态处理的结果返回传出
     *
     * @param messageCode 消息吗
     * @param bundle      （需要传送的数据）
     */
    public void sendMessageWithData(int messageCode, Bundle bundle) {
        // The Bundle is attached as given; a null handler drops it.
        if (null != handler) {
            Message msg = new Message();
            msg.what = messageCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * When off, onReceive returns right after refreshing context and wifiManager, so no messages
     * are posted until it is turned back on.
     */
    public void setEnableReceive(boolean enableReceive) {
        isEnableReceive = enableReceive;
    }

    /**
     * Posts a caller-built Message unchanged, for results whose Bundle or obj is filled in
     * beforehand.
     */
    public void sendMessage(Message message) {
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /** 自动连接出错，删除配置和解除连接 */
    @Deprecated
    private void removeNotValidWifi() {
        // Uses the cached wifiManager, so it needs an earlier onReceive call. A network id of -1
        // means no configured network is current, in which case only WifiUtils.clearNotValidWifi
        // runs.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            if (wifiInfo.getNetworkId() != -1) { //取消掉当前错误的自动连接配置
                // Disabling, then removing, then disconnecting drops the current network's saved
                // configuration as well as the live link.
                wifiManager.disableNetwork(wifiInfo.getNetworkId());
                wifiManager.removeNetwork(wifiInfo.getNetworkId());
                wifiManager.disconnect();
            }
            WifiUtils.clearNotValidWifi(wifiManager);
        }
    }
}
