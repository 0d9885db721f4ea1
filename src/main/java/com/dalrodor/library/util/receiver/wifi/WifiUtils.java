/*
 * Static Wi-Fi helpers built on WifiManager and ConnectivityManager. Saved networks come from
 * getConfiguredNetworks, where the system keeps SSIDs wrapped in double quotes, so lookups strip
 * quotes and new configurations add them. Joining either re-enables a saved network id or adds a
 * configuration built from a scan result. That configuration takes its key management from
 * getSecurityType, then is enabled and reconnected. The internet checks read the active network's
 * capabilities, and isRealConnected also requires the transport to be Wi-Fi.
 */
package com.dalrodor.library.util.receiver.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dalrodor.library.util.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Wi-Fi helpers over the system WifiManager: saved networks, joining a network and whether the
 * connection reaches the internet.
 */
public class WifiUtils {

    private WifiUtils() {
    }

    private static WifiManager wifiManager(Context context) {
        // The application context is used so the service is not tied to an activity's lifetime.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The saved networks: SSID as the system keeps it (in quotes) to network id.
     */
    public static HashMap<String, Integer> filterWifiConfigurations(WifiManager manager) {
        HashMap<String, Integer> map = new HashMap<>();
        // A null manager or a null list yields an empty map.
        List<WifiConfiguration> configurations = manager == null ? null : manager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (configuration.SSID != null) {
                    // When two configurations share an SSID, the later one's network id replaces
                    // the earlier.
                    map.put(configuration.SSID, configuration.networkId);
                }
            }
        }
        return map;
    }

    /**
     * The saved network of this SSID, or null.
     */
    public static WifiConfiguration getExistWifi(Context context, String ssid) {
        List<WifiConfiguration> configurations = wifiManager(context).getConfiguredNetworks();
        if (configurations == null || ssid == null) {
            return null;
        }
        // Quotes are removed from both sides, so "Home" with quotes and Home without them match.
        String plain = ssid.replace("\"", "");
        for (WifiConfiguration configuration : configurations) {
            // The first matching configuration wins when several share the SSID.
            if (configuration.SSID != null && configuration.SSID.replace("\"", "").equals(plain)) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Joins a saved network; false when the system refuses.
     */
    public static boolean connectToExistWifi(Context context, WifiConfiguration configuration) {
        WifiManager manager = wifiManager(context);
        // enableNetwork with true disables the other saved networks so the system joins this one.
        // reconnect runs only if enabling succeeded.
        return manager.enableNetwork(configuration.networkId, true) && manager.reconnect();
    }

    /**
     * Saves the network of the scan result with the password and joins it; false when it fails.
     */
    public static boolean connectToWifiResult(Context context, ScanResult scanResult, String password) {
        WifiManager manager = wifiManager(context);
        WifiConfiguration configuration = new WifiConfiguration();
        // The system expects the SSID in double quotes, while a scan result carries it bare.
        configuration.SSID = "\"" + scanResult.SSID + "\"";
        // WIFICIPHER_INVALID and WIFICIPHER_WPA both reach the default branch and get a pre-shared
        // key.
        switch (getSecurityType(scanResult.capabilities)) {
            case WIFICIPHER_NOPASS:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                // A quoted WEP key is read as ASCII text rather than hex digits.
                configuration.wepKeys[0] = "\"" + password + "\"";
                configuration.wepTxKeyIndex = 0;
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
        }
        int networkId = manager.addNetwork(configuration);
        LogUtils.Jack("connectToWifi " + scanResult.SSID + " networkId " + networkId);
        // addNetwork returns -1 on failure, which stops the chain before enabling.
        return networkId != -1 && manager.enableNetwork(networkId, true) && manager.reconnect();
    }

    /**
     * Same as connectToWifiResult with the outcome dropped.
     */
    public static void connectToWifi(Context context, ScanResult scanResult, String password) {
        connectToWifiResult(context, scanResult, password);
    }

    /**
     * The cipher of a network from its scan capabilities.
     */
    public static WifiCipherType getSecurityType(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        // WEP is tested first, so a string naming both WEP and WPA counts as WEP.
        // "[WPA2-PSK-CCMP][ESS]" matches PSK and yields WPA, while "[ESS]" yields no password.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * Removes the saved networks that are disabled (wrong password and the like).
     */
    public static void clearNotValidWifi(WifiManager manager) {
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        for (WifiConfiguration configuration : configurations) {
            // Only configurations with status DISABLED are removed; current and enabled ones stay.
            if (configuration.status == WifiConfiguration.Status.DISABLED) {
                manager.removeNetwork(configuration.networkId);
            }
        }
    }

    /**
     * Removes every saved network.
     */
    public static void forgetAllWifiPassword(Context context) {
        WifiManager manager = wifiManager(context);
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        for (WifiConfiguration configuration : configurations) {
            // Removal goes by network id, one call per saved network.
            manager.removeNetwork(configuration.networkId);
        }
    }

    /**
     * Whether the active network reaches the internet (validated by the system).
     */
    public static boolean isInternetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // INTERNET alone only says the network claims internet access; VALIDATED means the
        // system's own check reached it.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Whether Wi-Fi is the active network and it reaches the internet.
     */
    public static boolean isRealConnected(Context context) {
        // Validation is checked first, so the second query only decides the transport.
        if (!isInternetAvailable(context)) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A validated mobile network with Wi-Fi off gives false here.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
