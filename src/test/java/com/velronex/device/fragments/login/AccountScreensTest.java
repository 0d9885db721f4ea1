/*
 * Tests the account screens of MainActivity, rebuilt before each test with both first-setting
 * flags off. Accounts are created directly in the cloud through NetUser, and signIn also hands the
 * session to UserManager. The screens are then reached by route id or by click. click finds a
 * visible text anywhere in the window, or scrolls the settings list tile by tile to find it. It
 * then taps the nearest enclosing view that has a click listener. Waiting and reading the top
 * screen are borrowed from ManualCookTest.
 */
package com.velronex.device.fragments.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.openid.appauth.AuthorizationManagementActivity;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.velronex.device.fragments.manualcook.ManualCookTest.awaitApp;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens through the app's navigation: a signed-out device's "user account" tile
 * starts the sign-in, the login screen signs in against the cloud replacement, the account screens
 * (102, 109, 104) show the account, the settings' logout signs out; the password change (105)
 * reaches the cloud, so the next login takes the new password; a forgotten password (103) is sent
 * for and the sent screen (106) follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class AccountScreensTest {

    /**
     * A new activity is assigned before every test by startApp.
     */
    private MainActivity activity;

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void startApp() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void loginShowsTheAccountAndLogoutSignsOut() throws Exception {
        register("ann@example.org", "secret1");
        activity.getPageController().openFragmentById(400, new Bundle(), false);
        settle();
        // The tile label is upper-cased because find compares text exactly and case-sensitively.
        String userAccount = activity.getString(com.dalrodor.library.auth.R.string.user_account).toUpperCase();
        click(userAccount);
        // With no session on the device, the account tile starts AppAuth's
        // AuthorizationManagementActivity. getNextStartedActivity takes it off the started list.
        assertEquals(AuthorizationManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No route builds the login screen (getFragmentId knows it): it is opened as the router opens a screen.
        SSOLoginFragment loginScreen = new SSOLoginFragment();
        // The presenter is set before openFragment, giving the screen the page controller it would
        // otherwise get from the router.
        loginScreen.setPresenter(activity.getPageController());
        activity.getPageController().openFragment(loginScreen, false);
        settle();
        ((TextView) activity.findViewById(R.id.fragment_login_base_et_email)).setText("ann@example.org");
        ((TextView) activity.findViewById(R.id.fragment_login_base_et_password)).setText("secret1");
        tap(activity.findViewById(R.id.fragment_login_base_btn_login));
        awaitApp(() -> "UserDetailFragment".equals(topScreen(activity)));
        assertEquals("ann@example.org", text(R.id.fragment_user_detail_tv_email));

        tap(activity.findViewById(R.id.fragment_user_detail_btn_continue));
        settle();
        assertEquals("SettingsFragment", topScreen(activity));
        click(userAccount);
        assertEquals("AccountSettingsFragment", topScreen(activity));
        assertEquals("ann@example.org", text(R.id.fragment_account_settings_tv_user_email));
        tap(activity.findViewById(R.id.fragment_account_settings_rl_user_account_layout));
        settle();
        assertEquals("MyAccountFragment", topScreen(activity));
        assertEquals("ann@example.org", text(R.id.fragment_my_account_tv_email));
        // Two steps back go from MyAccountFragment through AccountSettingsFragment to
        // SettingsFragment, where the log-out tile is.
        activity.getPageController().goBack();
        activity.getPageController().goBack();
        settle();

        click(activity.getString(com.dalrodor.library.auth.R.string.log_out).toUpperCase());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The log-out tile opens a confirmation dialog, and its top button confirms.
        tap(dialog.findViewById(com.dalrodor.library.device.widget.R.id.dialog_mc_btn_top));
        settle();
        assertFalse(UserManager.getInstance().deviceIsLogin());
        // find returns null here only if no visible text view in the window still shows the
        // upper-cased log-out label.
        assertNull(find(activity.getWindow().getDecorView(),
                activity.getString(com.dalrodor.library.auth.R.string.log_out).toUpperCase()));
    }

    @Test
    public void onlineAccountNamesTheAccountAndLogsOut() throws Exception {
        // signIn stores a session first, so the account tile leads to the account screens rather
        // than AppAuth.
        signIn("eve@example.org", "secret1");
        activity.getPageController().openFragmentById(400, new Bundle(), false);
        settle();
        click(activity.getString(com.dalrodor.library.auth.R.string.user_account).toUpperCase());
        click(activity.getString(R.string.account_online_account));

        // the dialog names the account, and its log out signs the device out and restarts at home
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("the account's e-mail shows", find(dialog, "eve@example.org"));
        View logOut = dialog.findViewById(com.dalrodor.library.device.widget.R.id.dialog_mc_btn_top);
        // This log_out string comes from the app's own resources and is compared without
        // upper-casing, unlike the settings tile's label.
        assertEquals(activity.getString(R.string.log_out), String.valueOf(((TextView) logOut).getText()));
        tap(logOut);
        settle();
        assertFalse(UserManager.getInstance().deviceIsLogin());
        assertEquals("HomeFragment", topScreen(activity));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        signIn("bob@example.org", "secret1");

        activity.getPageController().openFragmentById(109, new Bundle(), false);
        settle();
        tap(activity.findViewById(R.id.fragment_account_settings_rl_change_password_layout));
        settle();
        assertEquals("ChangePasswordFragment", topScreen(activity));
        ((TextView) activity.findViewById(R.id.fragment_change_password_et_current_password)).setText("secret1");
        ((TextView) activity.findViewById(R.id.fragment_change_password_et_new_password)).setText("better2");
        ((TextView) activity.findViewById(R.id.fragment_change_password_confirm_new_password)).setText("better2");
        tap(activity.findViewById(R.id.fragment_change_password_btn_save));
        // This waits only for the screen to leave ChangePasswordFragment. The two logins below
        // show whether the cloud took the new password.
        awaitApp(() -> !"ChangePasswordFragment".equals(topScreen(activity)));

        CloudCall<UserSessionEntity> withNew = new CloudCall<>();
        NetUser.requestLogin("bob@example.org", "better2", withNew);
        // A login with the new password returns session data, and one with the old password
        // returns null data.
        assertNotNull(withNew.await(10).data);
        CloudCall<UserSessionEntity> withOld = new CloudCall<>();
        NetUser.requestLogin("bob@example.org", "secret1", withOld);
        assertNull(withOld.await(10).data);
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() throws Exception {
        register("dan@example.org", "secret1");
        activity.getPageController().openFragmentById(103, new Bundle(), false);
        settle();
        ((TextView) activity.findViewById(R.id.fragment_forgot_password_et_email)).setText("dan@example.org");
        tap(activity.findViewById(R.id.fragment_forgot_password_btn_send));
        awaitApp(() -> "SentDoneFragment".equals(topScreen(activity)));
    }

    private static void register(String email, String password) throws InterruptedException {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister(email, password, register);
        // The assertion stops the test at once if registration returned no session.
        assertNotNull(register.await(10).data);
    }

    /** Registers the account on the cloud and signs the device in to it. */
    private static void signIn(String email, String password) throws InterruptedException {
        register(email, password);
        CloudCall<UserSessionEntity> login = new CloudCall<>();
        NetUser.requestLogin(email, password, login);
        // The session is stored without a null check. A failed login would leave the device signed
        // out and fail later steps.
        UserManager.getInstance().setUserEntity(login.await(10).data);
    }

    /** Taps the visible view with this text; a settings tile is scrolled to and tapped. */
    private void click(String text) {
        // The whole window is searched first. Only if nothing matches, and a settings list is on
        // screen, is each position scrolled to, settled so its tile is bound, and the list
        // searched again. The loop ends as soon as a view is found.
        View view = find(activity.getWindow().getDecorView(), text);
        RecyclerView tiles = activity.findViewById(R.id.fragment_settings_new_recyclerview);
        for (int i = 0; view == null && tiles != null && i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            settle();
            view = find(tiles, text);
        }
        assertNotNull("no \"" + text + "\" on the screen", view);
        // The found text view often has no listener of its own, so the walk climbs to the first
        // ancestor with one. If there is none, it stops at the root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
        settle();
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so text under a hidden
        // or gone parent is never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
