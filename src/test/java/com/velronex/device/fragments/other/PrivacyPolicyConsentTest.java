package com.velronex.device.fragments.other;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.device.widget.webview.PrivacyPolicyWebView;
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
import org.robolectric.annotation.GraphicsMode;

import app.net.convert.TestAndroidKeyStore;
import cloud.CloudServer;
import com.velronex.device.fragments.manualcook.ManualCookTest;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import net.openid.appauth.AuthorizationManagementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy policy consent (route 110) opened through the app's navigation: on a device that is
 * not signed in, "accept all" first hands the user to the sign-in screen and sends no consent; on a
 * signed-in device it sends both opt-ins, which the account's profile in the cloud then holds. The
 * description's link opens the policy itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class PrivacyPolicyConsentTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        TestAndroidKeyStore.install();
        // Seeds one policy for "en-gb" at version 1; policyLinkOpensThePolicy finds the word
        // "policy" in this body once it is lower-cased.
        CloudServer.startShared().putPrivacyPolicy("en-gb", 1, "<p>Policy</p>");
        StartProgram.startBroker();
    }

    @AfterClass
    public static void stopStandIns() {
        StartProgram.stopStandIns();
    }

    @Test
    public void acceptAllWithoutSignInOpensSignIn() {
        MainActivity activity = startApp();
        PrivacyPolicyFragment screen = openConsent(activity);
        tap(screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_accept_all));
        settle();
        // getNextStartedActivity returns null when nothing was started, so the next line then
        // fails with an exception instead of an assertion.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), next.getComponent().getClassName());
        CheckBox analysis = screen.requireView().findViewById(R.id.fragment_privacy_policy_cb_usage_analysis);
        // The analysis box stays unchecked, so accept-all applied no consent before sign-in.
        assertFalse(analysis.isChecked());
    }

    @Test
    public void acceptAllSignedInStoresTheConsentInTheProfile() throws Exception {
        MainActivity activity = startApp();
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("cleo@example.org", "secret1", register);
        // await(10) blocks for up to ten seconds; the returned session is set as the current user
        // so the screen treats the device as signed in.
        UserManager.getInstance().setUserEntity(register.await(10).data);
        PrivacyPolicyFragment screen = openConsent(activity);
        tap(screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_accept_all));
        // the screen closes once the cloud took the consent
        ManualCookTest.awaitApp(() -> !screen.isAdded());
        CloudCall<UserSessionEntity> profile = new CloudCall<>();
        // Uses the new account's access token, so the profile read back is the one the consent was
        // sent for.
        NetUser.requestUserProfile(register.data.getAccessToken(), profile);
        assertTrue(profile.await(10).data.getUser().isUserPrivacyOptIn());
        assertTrue(profile.data.getUser().isProductPrivacyOptIn());
    }

    /** The link is found where the text is drawn, with the device's own text measures. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void policyLinkOpensThePolicy() {
        MainActivity activity = startApp();
        PrivacyPolicyFragment screen = openConsent(activity);
        tapLink(screen.requireView().findViewById(R.id.fragment_privacy_policy_tv_privacy_policy_content));
        // Takes the latest popup shown for the application; it is null if none opened, hence the
        // null check.
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(policy != null && policy.isShowing());
        WebView page = policy.getContentView().findViewById(R.id.layout_view_pop_window_wifi_privacy_policy_webview);
        // Lower-casing lets the seeded "Policy" match "policy".
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.toLowerCase().contains("policy"));
    }

    /** The policy's HTML is shown as written, '#' and '%' included, not read as an address. */
    @Test
    public void policyTextKeepsItsHashAndPercentSigns() {
        PrivacyPolicyWebView page = new PrivacyPolicyWebView(RuntimeEnvironment.getApplication());
        String html = "<p>Section #2: 100% of your data stays yours.</p>";
        page.loadHtmlData(html);
        // Compares the whole string, so any change to '#' or '%' on the way to loadDataWithBaseURL
        // fails the test.
        assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    /** A finger's tap on the middle of the text's one link. */
    private static void tapLink(TextView text) {
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Exactly one link must be present, so links[0] is the policy link.
        assertEquals(1, links.length);
        // The middle offset keeps the tap away from the span's edges, for example a span from 10
        // to 20 gives 15.
        int middle = (shown.getSpanStart(links[0]) + shown.getSpanEnd(links[0])) / 2;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(middle);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // Adds the view's window position, its total left padding (compound drawables included)
        // and the laid-out horizontal position of the offset.
        float x = at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(middle);
        // Uses the vertical middle of the line that holds the offset, measured from the view's top
        // padding.
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // Touches go to the root view, so they pass through the whole view hierarchy to the text
        // view as a real tap would.
        View window = text.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 80 ms after the down, a short press at the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static MainActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the first-run language and Wi-Fi flags before the activity is built, so it opens
        // without those setup steps.
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Opens route 110 as the settings page does and returns the screen that shows. */
    private static PrivacyPolicyFragment openConsent(MainActivity activity) {
        Bundle args = new Bundle();
        // Marks the screen as entered from the settings page, as that page does.
        args.putBoolean("key_enter_from_setting_page", true);
        activity.getPageController().openFragmentById(110, args, false);
        settle();
        // Returns the first visible PrivacyPolicyFragment; a hidden one left in the manager is
        // skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyFragment && f.isVisible()) {
                return (PrivacyPolicyFragment) f;
            }
        }
        throw new AssertionError("PrivacyPolicyFragment not shown for route 110");
    }

}
