/*
 * A Robolectric test of the Wi-Fi screen on route 405. Everything the screen reads is set up
 * before the main activity is built: the shared cloud server, first-run flags marked done, granted
 * storage and location permissions, an enabled Wi-Fi manager with two scan results, and a sticky
 * broadcast reporting that Wi-Fi is on. The test then opens the route, finds both network names in
 * the list, and taps the secured one so the password field appears. It types a password, presses
 * join, and searches the Wi-Fi manager's configured networks for the one that was joined.
 */
package com.velronex.device.fragments.settings;

import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import cloud.CloudServer;

/**
 * The Wi-Fi screen (route 405) lists the networks the Wi-Fi radio reports; picking a secured one
 * asks for its password, and joining hands the network with that password to the radio.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class WifiListTest {

    @Test
    public void scannedNetworksListAndPickedOneJoinsWithItsPassword() throws Exception {
        // Started before the activity is built, as part of the setup done ahead of the launch.
        CloudServer.startShared();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        // Storage and location are granted, as to the device's app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi must be enabled and the scan results set before the screen first reads them.
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("Kitchen", "[WPA2-PSK-CCMP][ESS]", -40),
                network("Guest", "[ESS]", -70)));
        // The radio's state is a sticky broadcast, which a receiver gets when it registers.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Built only after the radio, its scan results and the sticky state are in place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        activity.getPageController().openFragmentById(405, new Bundle(), false);
        settle();
        View list = activity.findViewById(R.id.fragment_wifi_recycler_view_wifi_list);
        TextView kitchen = find(list, "Kitchen");
        assertNotNull("Kitchen listed", kitchen);
        assertNotNull("Guest listed", find(list, "Guest"));

        // The tap goes to the name's parent, the list row, which is what opens the password input.
        tap((View) kitchen.getParent());
        settle();
        // The password input appears because "Kitchen" advertises WPA2-PSK; "Guest" is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_wifi_ll_wifi_pwd_input_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.fragment_wifi_password_ed_password)).setText("oven-mitt-42");
        tap(activity.findViewById(R.id.fragment_wifi_password_btn_join));
        settle();
        boolean joined = false;
        // Android stores the SSID and pre-shared key in double quotes, hence the quoted strings;
        // with |=, a single matching configuration is enough.
        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            joined |= "\"Kitchen\"".equals(configuration.SSID) && "\"oven-mitt-42\"".equals(configuration.preSharedKey);
        }
        assertTrue("Kitchen joined with its password", joined);
    }

    /**
     * Builds a scan result with a fixed 2.4 GHz frequency. Its BSSID's last byte is 0x10 plus the
     * name's length: "Kitchen" gives 17 and "Guest" gives 15, so the two entries differ.
     */
    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:" + Integer.toHexString(0x10 + ssid.length());
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }


    /**
     * Depth-first search for the first text view whose text matches exactly, case included;
     * returns null when there is none.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
