/*
 * Wraps one Wi-Fi scan result for the network list and works out its state once at construction.
 * After that, the state changes only through updateWifiState and resetWifiState, while the
 * saved-or-plain default stays fixed. Equality is by raw SSID, and the nested comparator sorts
 * active networks first, then saved ones, then by signal strength.
 */
package com.velronex.device.entity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalrodor.library.util.receiver.wifi.WifiCipherType;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

/**
 * One network of the Wi-Fi list: the scan result, its saved network id and its state (connected,
 * connecting, saved or plain). Two entities are equal when their SSIDs are.
 */
public class WifiEntity {

    /**
     * State of a network in the list.
     */
    public enum WifiState {
        CONNECTED, CONNECTED_NO_INTERNET, CONNECTING, DISCONNECTED, SAVED, NORMAL
    }

    private final ScanResult wifi;
    private final int networkId;
    /**
     * Fixed at construction as SAVED or NORMAL; resetWifiState and isRemovable read it whatever
     * the current state is.
     */
    private final WifiState defaultState;
    private WifiState wifiState;
    private boolean showScanningView;

    /**
     * Works out the state: the network the system is on is connected (with or without internet),
     * the one being joined is connecting, a saved one is saved, any other is plain.
     */
    public WifiEntity(ScanResult wifi, boolean isSaved, HashMap<String, Integer> configurations,
                      WifiManager wifiManager, ConnectivityManager connectivityManager, String connectingSsid) {
        this.wifi = wifi;
        // Saved configurations are keyed by the quoted SSID, so the lookup uses getSSID; a missing
        // map or a missing entry leaves networkId at -1.
        Integer id = configurations == null ? null : configurations.get(getSSID());
        this.networkId = id == null ? -1 : id;
        this.defaultState = isSaved ? WifiState.SAVED : WifiState.NORMAL;
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // WifiInfo reports the current connection's SSID in quotes, which is why it is compared
        // with the quoted form rather than the raw one.
        if (info != null && getSSID().equals(info.getSSID())) {
            wifiState = hasInternet(connectivityManager) ? WifiState.CONNECTED : WifiState.CONNECTED_NO_INTERNET;
        } else if (connectingSsid != null && (connectingSsid.equals(getSSID()) || connectingSsid.equals(getTrimSSID()))) {
            // The SSID being joined may be given quoted or trimmed, and either form matches. A
            // network found to be connected takes priority over this check.
            wifiState = WifiState.CONNECTING;
        } else {
            wifiState = defaultState;
        }
    }

    private static boolean hasInternet(ConnectivityManager manager) {
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // Judges the active network as a whole, not this scan result, and reports internet only
        // when the system has validated that network.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public ScanResult getWifi() {
        return wifi;
    }

    /**
     * The SSID in quotes, as the system names saved and connected networks.
     */
    public String getSSID() {
        // For example, the raw SSID Home gives "Home" with the quote marks included.
        return "\"" + wifi.SSID + "\"";
    }

    /**
     * The SSID as shown.
     */
    public String getTrimSSID() {
        return wifi.SSID.trim();
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getLevel() {
        return wifi.level;
    }

    public WifiState getWifiState() {
        return wifiState;
    }

    public void updateWifiState(WifiState wifiState) {
        this.wifiState = wifiState;
    }

    /**
     * Back to the state the network had when found (saved or plain).
     */
    public void resetWifiState() {
        this.wifiState = defaultState;
    }

    public boolean isStateChanged(WifiEntity other) {
        return other == null || other.wifiState != wifiState;
    }

    /**
     * Connected, connected without internet or being joined.
     */
    public boolean isActiveWifiState() {
        return isConnectedWifiState() || isConnectedNoInternetWifiState() || isConnectingWifiState();
    }

    public boolean isConnectedWifiState() {
        return wifiState == WifiState.CONNECTED;
    }

    public boolean isConnectedNoInternetWifiState() {
        return wifiState == WifiState.CONNECTED_NO_INTERNET;
    }

    public boolean isConnectingWifiState() {
        return wifiState == WifiState.CONNECTING;
    }

    /**
     * Whether joining needs a password.
     */
    public boolean isPwdLocked() {
        return WifiUtils.getSecurityType(wifi.capabilities) != WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * Whether the network can be forgotten: it is saved or in use.
     */
    public boolean isRemovable() {
        // Uses the default state, so a saved network stays removable after its current state is
        // updated, while a plain network is removable only while active.
        return defaultState == WifiState.SAVED || isActiveWifiState();
    }

    public boolean isShowScanningView() {
        return showScanningView;
    }

    public void setShowScanningView(boolean showScanningView) {
        this.showScanningView = showScanningView;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw SSID, so two access points broadcasting the same name count as one
        // entry; hashCode uses the same field, which keeps hashed sets consistent with equals.
        return o instanceof WifiEntity && Objects.equals(((WifiEntity) o).wifi.SSID, wifi.SSID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(wifi.SSID);
    }

    /**
     * Active network first, then saved ones, then by signal strength.
     */
    public static class WifiComparator implements Comparator<WifiEntity> {
        @Override
        public int compare(WifiEntity a, WifiEntity b) {
            int rank = Integer.compare(rank(a), rank(b));
            // Ties within a rank go to the stronger signal: level is in dBm, so -40 sorts before
            // -70.
            return rank != 0 ? rank : Integer.compare(b.getLevel(), a.getLevel());
        }

        private static int rank(WifiEntity entity) {
            if (entity.isActiveWifiState()) {
                return 0;
            }
            // Reads the current state, not the default, so a saved network whose state was updated
            // to DISCONNECTED ranks 2 along with the plain ones.
            return entity.wifiState == WifiState.SAVED ? 1 : 2;
        }
    }
}
