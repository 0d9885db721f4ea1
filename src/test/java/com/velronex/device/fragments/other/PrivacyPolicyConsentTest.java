package com.velronex.device.fragments.other;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;

import cloud.CloudServer;
import com.dalrodor.library.auth.activity.SSOLoginActivity;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The privacy policy consent (route 110) opened through the app's navigation: on a device that is
 * not signed in, "accept all" first hands the user to the sign-in screen and sends no consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class PrivacyPolicyConsentTest {

    private static Server broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        CloudServer.startShared().putPrivacyPolicy("en-gb", 1, "<p>Policy</p>");
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        System.setProperty("mc30.mqtt.url", "tcp://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopStandIns() {
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void acceptAllWithoutSignInOpensSignIn() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Bundle args = new Bundle();
        args.putBoolean("key_enter_from_setting_page", true);
        activity.getPageController().openFragmentById(110, args, false);
        settle();
        PrivacyPolicyFragment screen = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyFragment && f.isVisible()) {
                screen = (PrivacyPolicyFragment) f;
            }
        }
        if (screen == null) {
            throw new AssertionError("PrivacyPolicyFragment not shown for route 110");
        }
        screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_accept_all).performClick();
        settle();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SSOLoginActivity.class.getName(), next.getComponent().getClassName());
        CheckBox analysis = screen.requireView().findViewById(R.id.fragment_privacy_policy_cb_usage_analysis);
        assertFalse(analysis.isChecked());
    }

    /** Runs the main looper with the clock moving, so the program's timers and animations finish. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        }
        ShadowLooper.idleMainLooper();
    }
}
