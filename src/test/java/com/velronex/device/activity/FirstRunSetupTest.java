/*
 * Runs MainActivity's first start under Robolectric, tapping views by their visible text and
 * checking which fragment is visible after each step. tap looks for the text in the activity
 * window, or else in the latest dialog while it shows, then taps it through StartProgram and
 * settles. find searches visible views depth-first, and screen names the visible fragment. The
 * tests read SharedPreferences to check the stored language and country and the two first-setup
 * flags. The sign-in path starts the requested activities itself and hands their result back to
 * MainActivity.
 */
package com.velronex.device.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.auth.activity.SSOLoginActivity;
import com.dalrodor.library.util.LanguageUtils.LanguageConstants;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.mc30.R;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.settle;

/**
 * The first start: language, country and Wi-Fi setup, driven through their own buttons, lead to
 * home and store the choices; Wi-Fi is skipped through its dialog, or joined and the sign-in that
 * follows skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class FirstRunSetupTest {

    /**
     * A class rule runs once around all the tests in this class, with whatever
     * StartProgram.standIns() sets up.
     */
    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Test
    public void setupLeadsToHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets the first fragment attach and become visible before screen reads it.
        settle();
        assertEquals("LanguageFragment", screen(activity));
        // Each text is looked up only after the previous tap has settled, so the steps must come
        // in the order the screens show them.
        for (String step : new String[]{"English", "NEXT", "Germany", "NEXT", "Skip"}) {
            tap(activity, step);
        }
        // the skip dialog says what skipping means
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each text must be found, shown and laid out with a height above zero, so text that is
        // hidden or collapsed fails.
        for (String words : new String[]{"Skip Wi-Fi setup?", "Without Wi-Fi the device cannot download recipes or updates."
                + " You can connect to Wi-Fi later in Settings."}) {
            View text = find(dialog, words);
            assertTrue(words, text != null && text.isShown() && text.getHeight() > 0);
        }
        // find ignores case, so "Skip wifi" matches the button whatever case it shows.
        tap(activity, "Skip wifi");
        assertEquals("HomeFragment", screen(activity));
        // Each get passes a default opposite to the expected value, so a key that was never stored
        // fails the check. Setup must store English, some country, and false for both first-setup
        // flags.
        assertEquals(LanguageConstants.ENGLISH_, SharedPreferencesUtils.get(activity, "sp_language", ""));
        assertNotEquals("", SharedPreferencesUtils.get(activity, "sp_country", ""));
        assertEquals(false, SharedPreferencesUtils.get(activity, "sp_is_need_first_setting_language", true));
        assertEquals(false, SharedPreferencesUtils.get(activity, "sp_is_need_first_setting_wifi", true));
    }

    /** The last language item (zh-ZH) is applied as Chinese. */
    @Test
    public void chineseIsAppliedAsChinese() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(activity, "String keys (test)");
        tap(activity, "NEXT");
        // The configuration locale must equal Locale.CHINA exactly, language and country both.
        assertEquals(Locale.CHINA, activity.getResources().getConfiguration().locale);
    }

    /**
     * Joining a network opens the sign-in page; its Skip (confirmed) comes back as the page's
     * result and leads home.
     */
    @Test
    public void skippingSignInAfterJoiningWifiLeadsHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity is built, so the Wi-Fi screen starts with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // A single scan result, a WPA2 network named Kitchen, is all the Wi-Fi list can show.
        ScanResult kitchen = new ScanResult();
        kitchen.SSID = "Kitchen";
        kitchen.BSSID = "02:00:00:00:00:17";
        kitchen.capabilities = "[WPA2-PSK-CCMP][ESS]";
        kitchen.level = -40;
        kitchen.frequency = 2437;
        shadowOf(wifi).setScanResults(Collections.singletonList(kitchen));
        // Sticky, so a receiver that the activity registers later still gets the enabled state.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (String step : new String[]{"English", "NEXT", "Germany", "NEXT"}) {
            tap(activity, step);
        }
        assertEquals("WifiFragment", screen(activity));
        // Finds the network's name text inside the list; its parent, the row, is the view that
        // takes the tap.
        View row = findText(activity.findViewById(R.id.fragment_wifi_recycler_view_wifi_list), "Kitchen");
        assertNotNull("Kitchen listed", row);
        StartProgram.tap((View) row.getParent());
        settle();
        ((EditText) activity.findViewById(R.id.fragment_wifi_password_ed_password)).setText("oven-mitt-42");
        // The password was typed straight into the field before Join is tapped.
        StartProgram.tap(activity.findViewById(R.id.fragment_wifi_password_btn_join));
        settle();
        // The radio joins Kitchen and says so. (The supplicant's state stays short of COMPLETED
        // here: MainActivity's own Wi-Fi receiver casts the broadcast's context to MainActivity,
        // which Android hands it and this host does not.)
        WifiInfo on = ShadowWifiInfo.newInstance();
        shadowOf(on).setSSID("Kitchen");
        shadowOf(on).setBSSID(kitchen.BSSID);
        shadowOf(on).setSupplicantState(SupplicantState.ASSOCIATED);
        // From here on the Wi-Fi manager reports Kitchen, with its BSSID, as the current
        // connection.
        shadowOf(wifi).setConnectionInfo(on);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // setExtraInfo is not public, so it is called by reflection; it puts the network name into
        // the connected NetworkInfo.
        ReflectionHelpers.callInstanceMethod(connected, "setExtraInfo", ReflectionHelpers.ClassParameter.from(String.class, "Kitchen"));
        // This network-state broadcast carries the connected Wi-Fi info to the app, and the
        // sign-in request is checked for just below.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        settle();

        // The web sign-in starts (AppAuth's flow, whose page is SSOLoginActivity); this host
        // starts each activity that the program asks for, as Android would.
        ShadowActivity.IntentForResult signInRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The request is kept so that its intent can be matched when the result comes back.
        assertNotNull("the sign-in opens", signInRequest);
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, signInRequest.intent).setup();
        // The page is built from the intent the flow activity started, so it gets that intent's
        // extras.
        SSOLoginActivity signIn = Robolectric.buildActivity(SSOLoginActivity.class,
                shadowOf(flow.get()).getNextStartedActivity()).setup().get();
        settle();
        StartProgram.tap(signIn.findViewById(R.id.activity_sso_login_tv_skip));
        settle();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The page's Skip only opens a confirm popup; the popup's own Skip finishes the page.
        StartProgram.tap(confirm.getContentView().findViewById(R.id.lib_widget_view_pop_window_sso_login_tv_skip));
        settle();
        assertEquals(true, signIn.isFinishing());
        // Back in AppAuth's flow with no answer from the page; its result goes to the activity that
        // asked for it.
        flow.pause().resume();
        // Pause and resume bring the flow activity back to the front, where it sets its result;
        // that code and intent then reach MainActivity as the answer to the original request.
        shadowOf(activity).receiveResult(signInRequest.intent, shadowOf(flow.get()).getResultCode(),
                shadowOf(flow.get()).getResultIntent());
        settle();
        assertEquals("HomeFragment", screen(activity));
    }

    /** Taps the view with this text, on the screen or in the open dialog, as a finger would. */
    private static void tap(MainActivity activity, String text) {
        // The screen is searched first, so when a text appears in both places the screen's view is
        // tapped; the dialog is searched only while it shows.
        View view = find(activity.getWindow().getDecorView(), text);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        // A missing text fails here with the text named, instead of a NullPointerException inside
        // StartProgram.tap.
        assertNotNull("no \"" + text + "\" on the screen", view);
        StartProgram.tap(view);
        settle();
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped along with all its children, so only text a user
        // could see can match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, ignoring case; String.valueOf turns null text into "null"
        // instead of throwing.
        if (v instanceof android.widget.TextView && text.equalsIgnoreCase(String.valueOf(((android.widget.TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Children are searched in order, depth first, and the first match is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String screen(MainActivity activity) {
        String name = "?";
        // With several visible fragments, the last one in the manager's list is reported; "?"
        // means none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }

}
