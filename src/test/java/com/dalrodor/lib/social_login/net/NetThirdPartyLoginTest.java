/*
 * Runs an Amazon sign-in through NetThirdPartyLogin against the shared CloudServer. The test loads
 * the authorisation page itself to get a code, exchanges the code with requestAmazonAccessToken,
 * and then fetches the profile with the returned token. Each callback API is bridged into a
 * CompletableFuture. onError completes it exceptionally with an AssertionError, so get throws with
 * the message, and a callback that never arrives fails after 10 seconds.
 */
package com.dalrodor.lib.social_login.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalrodor.lib.social_login.beans.LoginParamEntity;
import com.dalrodor.lib.social_login.beans.amazon.AmazonAccessToken;
import com.dalrodor.lib.social_login.beans.amazon.AmazonUserProfile;
import com.dalrodor.lib.social_login.listeners.amazon.AmazonGetAccessTokenListener;
import com.dalrodor.lib.social_login.listeners.amazon.AmazonGetUserProfileListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;

/**
 * Social sign-in (Amazon) through NetThirdPartyLogin against the sign-in stand-in on loopback:
 * the code from the login page is exchanged for a token, which gives the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class NetThirdPartyLoginTest {

    @Test
    public void amazonCodeGivesTokenAndProfile() throws Exception {
        // getUrl supplies the base for the page path requested next.
        CloudServer server = CloudServer.startShared();
        // what the login web view does: open the login page, whose link carries the code
        HttpURLConnection page = (HttpURLConnection) new URL(server.getUrl()
                + "social/www.amazon.com/ap/oa?client_id=app-1&login_hint=dee%40example.org"
                + "&redirect_uri=https%3A%2F%2Fapp.invalid%2Fcb&state=s1&response_type=code").openConnection();
        // Reads the whole page body as UTF-8 so the regex below can search it.
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // (?s) lets . cross line breaks. The group takes the value after "?code=" or ";code=" up
        // to the next & or quote, so "cb?code=abc&state=s1" gives "abc". If nothing matches,
        // replaceAll returns the whole page unchanged.
        String code = html.replaceAll("(?s).*[?;]code=([^&\"]*).*", "$1");

        // The client id, state and redirect URI repeat those in the page query, so the exchange
        // carries the same values as the authorisation request.
        LoginParamEntity params = new LoginParamEntity(1, "", "app-1", "secret", "s1", "https://app.invalid/cb");
        CompletableFuture<AmazonAccessToken> token = new CompletableFuture<>();
        NetThirdPartyLogin.requestAmazonAccessToken(RuntimeEnvironment.getApplication(), code, params,
                new AmazonGetAccessTokenListener() {
                    @Override
                    public void onGetAmazonAccessToken(AmazonAccessToken amazonAccessToken) {
                        token.complete(amazonAccessToken);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        token.completeExceptionally(new AssertionError(errorMsg));
                    }
                });
        // The token must arrive within 10 seconds and be non-null before it is used for the
        // profile call.
        String accessToken = token.get(10, TimeUnit.SECONDS).getAccessToken();
        assertNotNull(accessToken);

        CompletableFuture<AmazonUserProfile> profile = new CompletableFuture<>();
        NetThirdPartyLogin.requestAmazonUserProfile(accessToken, new AmazonGetUserProfileListener() {
            @Override
            public void onGetUserProfile(AmazonUserProfile userProfile) {
                profile.complete(userProfile);
            }

            @Override
            public void onError(String errorMsg) {
                profile.completeExceptionally(new AssertionError(errorMsg));
            }
        });
        // The expected address is the login_hint from the page query with %40 decoded to @, so the
        // profile reflects the hint the page was opened with.
        assertEquals("dee@example.org", profile.get(10, TimeUnit.SECONDS).getEmail());
    }
}
