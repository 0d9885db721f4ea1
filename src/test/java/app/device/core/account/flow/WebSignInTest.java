/*
 * Drives home's web sign-in through AppAuth with the app's real activities, doing by hand what a
 * browser and the Android system would do. openSignInPage taps "Log in", records home's
 * start-for-result in flowStart and builds AuthorizationManagementActivity in flow. It then builds
 * SSOLoginActivity from the intent the flow started, so a test must call it before using those
 * fields. submit posts credentials over HTTP to the URL the WebView last loaded and returns the
 * unfollowed answer, whose URL the test hands to the page's web client. On success the redirect
 * travels from the receiver to the flow and back to home as an activity result, and the test polls
 * until the greeting appears.
 */
package app.device.core.account.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrodor.library.auth.activity.SSOLoginActivity;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The web sign-in from home: "Log in" opens the sign-in service's page (SSOLoginActivity in the
 * AppAuth flow); an account's e-mail and password there give the redirect with a code, which the
 * device exchanges and signs in with, and home greets the user by name. A wrong password is
 * refused on the page and signs nobody in.
 * <p>
 * Robolectric's WebView fetches nothing and its host starts no activity by itself, so the test
 * does the browser's part (posts the page's form, hands the page's web client what loads next) and
 * starts each activity that the program asks for, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class WebSignInTest {

    private MainActivity activity;
    /**
     * The start-for-result that home made. Its intent is needed again when the flow's result is
     * delivered back to home.
     */
    private ShadowActivity.IntentForResult flowStart;
    /**
     * Controller of the authorisation flow, kept so the redirect can later reach it as a new
     * intent.
     */
    private ActivityController<AuthorizationManagementActivity> flow;

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void startApp() {
        activity = startAtHome();
    }

    /** Starts the program on a set-up device whose user has seen home's help; home shows. */
    public static MainActivity startAtHome() {
        StartProgram.firstRunDone();
        Context app = RuntimeEnvironment.getApplication();
        // home's help has been seen
        for (String help : new String[]{"guided_cook", "manual_cook", "user_info", "notification", "menu"}) {
            SharedPreferencesUtils.put(app, "sp_guide_help_home_" + help, true);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartProgram.settle();
        return activity;
    }

    @Test
    public void accountSignsInAndHomeGreetsIt() throws Exception {
        register("ann@example.org", "secret1");
        SSOLoginActivity page = openSignInPage();
        HttpURLConnection answer = submit(page, "ann@example.org", "secret1");
        // submit does not follow redirects, so success shows as a 302 whose Location header is the
        // redirect carrying the code. Handing that header to onPageStarted does the WebView's part
        // of beginning to load it, and the page then starts the activity that receives it.
        assertEquals(302, answer.getResponseCode());
        webView(page).getWebViewClient().onPageStarted(webView(page), answer.getHeaderField("Location"), null);

        // AppAuth's receiver hands the redirect to its flow, which answers the screen that asked.
        ActivityController<RedirectUriReceiverActivity> receiver = Robolectric.buildActivity(
                RedirectUriReceiverActivity.class, shadowOf(page).getNextStartedActivity()).create();
        flow.pause().newIntent(shadowOf(receiver.get()).getNextStartedActivity()).resume();
        shadowOf(activity).receiveResult(flowStart.intent, shadowOf(flow.get()).getResultCode(),
                shadowOf(flow.get()).getResultIntent());
        // The greeting appears only after further work, so the loop waits up to 200 passes of 20
        // ms, settling the program each time, until text containing ", ann" is found.
        for (int i = 0; i < 200 && StartProgram.findText(activity.getWindow().getDecorView(), ", ann") == null; i++) {
            Thread.sleep(20);
            StartProgram.settle();
        }

        assertTrue(UserManager.getInstance().deviceIsLogin());
        // The signed-in user's e-mail must be the registered one, not merely any session.
        assertEquals("ann@example.org", UserManager.getInstance().getUserEntity().getUser().getEmail());
        TextView greeting = StartProgram.findText(activity.getWindow().getDecorView(), ", ann");
        assertNotNull("home shows the user's name", greeting);
        assertTrue(greeting.isShown());
    }

    @Test
    public void wrongPasswordIsRefusedOnThePage() throws Exception {
        register("bob@example.org", "secret1");
        SSOLoginActivity page = openSignInPage();
        HttpURLConnection answer = submit(page, "bob@example.org", "wrong");
        // A refused sign-in answers 200 with the page again, carrying the error wording instead of
        // a redirect.
        assertEquals(200, answer.getResponseCode());
        String refusal = new String(answer.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(refusal, refusal.contains("Wrong e-mail or password"));
        // With redirects off, answer.getURL() is the form's own URL, so the page's client sees the
        // sign-in page load again.
        webView(page).getWebViewClient().onPageStarted(webView(page), answer.getURL().toString(), null);
        StartProgram.settle();

        // the page stays: it hands nothing on to AppAuth's receiver
        assertFalse(page.isFinishing());
        assertFalse(UserManager.getInstance().deviceIsLogin());
    }

    @Test
    public void aFailedImageOfThePageLeavesTheSignInPageUp() {
        SSOLoginActivity page = openSignInPage();
        String signIn = shadowOf(webView(page)).getLastLoadedUrl();
        // the page loaded; an image of it answers 404
        WebResourceRequest image = new WebResourceRequest() {
            // Same scheme and host as the page, with the path replaced and the query dropped, so
            // only a sub-resource of the page fails.
            public Uri getUrl() { return Uri.parse(signIn).buildUpon().path("logo.png").clearQuery().build(); }
            // Marked as not the main frame, which is the case this test covers.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // A 404 response with no headers and no body is handed to the page's client through its
        // HTTP error callback.
        webView(page).getWebViewClient().onReceivedHttpError(webView(page), image,
                new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        StartProgram.settle();

        // The WebView must have loaded nothing else, and the page's error panel must stay hidden.
        assertEquals("the sign-in page stays", signIn, shadowOf(webView(page)).getLastLoadedUrl());
        assertFalse("no error screen", page.findViewById(com.dalrodor.library.auth.R.id.activity_sso_login_ll_error).isShown());
    }

    /** Taps home's "Log in" and opens the web sign-in that it starts, up to its page. */
    private SSOLoginActivity openSignInPage() {
        StartProgram.tap(StartProgram.findText(activity.getWindow().getDecorView(), "Log in"));
        flowStart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, flowStart.requestCode);
        // setup runs the flow through resume, which starts the sign-in page. That start is taken
        // from the flow's shadow to build the page.
        flow = Robolectric.buildActivity(AuthorizationManagementActivity.class, flowStart.intent).setup();
        return Robolectric.buildActivity(SSOLoginActivity.class, shadowOf(flow.get()).getNextStartedActivity())
                .setup().get();
    }

    /** The browser's part: posts the page's form (e-mail and password) to the page it loaded. */
    private static HttpURLConnection submit(SSOLoginActivity page, String email, String password) throws Exception {
        // The form goes to the exact URL the WebView last loaded, with its query intact.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(webView(page)).getLastLoadedUrl()).openConnection();
        // Redirects stay unfollowed so the test can read the 302 and its Location header itself.
        form.setInstanceFollowRedirects(false);
        // Writing a body makes HttpURLConnection send a POST. The body holds url-encoded email and
        // password fields.
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return form;
    }

    private static WebView webView(SSOLoginActivity page) {
        return page.findViewById(com.dalrodor.library.auth.R.id.activity_sso_login_webview);
    }

    private static void register(String email, String password) throws InterruptedException {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        // Creates the account through the app's network call before the page opens. await(10)
        // bounds the wait, and the test fails when no session data arrives.
        NetUser.requestRegister(email, password, register);
        assertNotNull(register.await(10).data);
    }
}
