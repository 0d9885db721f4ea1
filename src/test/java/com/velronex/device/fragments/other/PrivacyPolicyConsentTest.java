package com.velronex.device.fragments.other;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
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

import app.net.convert.TestAndroidKeyStore;
import cloud.CloudServer;
import com.velronex.device.fragments.manualcook.ManualCookTest;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import net.openid.appauth.AuthorizationManagementActivity;
import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;

/**
 * The privacy policy consent (route 110) opened through the app's navigation: on a device that is
 * not signed in, "accept all" first hands the user to the sign-in screen and sends no consent; on a
 * signed-in device it sends both opt-ins, which the account's profile in the cloud then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class PrivacyPolicyConsentTest {

    private static Server broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        TestAndroidKeyStore.install();
        CloudServer.startShared().putPrivacyPolicy("en-gb", 1, "<p>Policy</p>");
        broker = StartProgram.startBroker();
    }

    @AfterClass
    public static void stopStandIns() {
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void acceptAllWithoutSignInOpensSignIn() {
        MainActivity activity = startApp();
        PrivacyPolicyFragment screen = openConsent(activity);
        screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_accept_all).performClick();
        settle();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), next.getComponent().getClassName());
        CheckBox analysis = screen.requireView().findViewById(R.id.fragment_privacy_policy_cb_usage_analysis);
        assertFalse(analysis.isChecked());
    }

    @Test
    public void acceptAllSignedInStoresTheConsentInTheProfile() throws Exception {
        MainActivity activity = startApp();
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("cleo@example.org", "secret1", register);
        UserManager.getInstance().setUserEntity(register.await(10).data);
        PrivacyPolicyFragment screen = openConsent(activity);
        screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_accept_all).performClick();
        // the screen closes once the cloud took the consent
        ManualCookTest.awaitApp(() -> !screen.isAdded());
        CloudCall<UserSessionEntity> profile = new CloudCall<>();
        NetUser.requestUserProfile(register.data.getAccessToken(), profile);
        assertTrue(profile.await(10).data.getUser().isUserPrivacyOptIn());
        assertTrue(profile.data.getUser().isProductPrivacyOptIn());
    }

    private static MainActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Opens route 110 as the settings page does and returns the screen that shows. */
    private static PrivacyPolicyFragment openConsent(MainActivity activity) {
        Bundle args = new Bundle();
        args.putBoolean("key_enter_from_setting_page", true);
        activity.getPageController().openFragmentById(110, args, false);
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyFragment && f.isVisible()) {
                return (PrivacyPolicyFragment) f;
            }
        }
        throw new AssertionError("PrivacyPolicyFragment not shown for route 110");
    }

}
