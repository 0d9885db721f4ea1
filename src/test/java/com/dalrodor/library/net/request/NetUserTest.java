/*
 * Runs NetUser calls against a local cloud server started once for the class, waits for each
 * through CloudCall, and checks how UserManager keeps the session. signIn registers and logs in an
 * address, and the tests then store the session in UserManager and either log out or let the
 * server expire tokens. The token tests shorten the server's token lifetime, sleep past it and
 * send a profile request with the old token. They restore the lifetime in finally, because the
 * server is shared.
 */
package com.dalrodor.library.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LockUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/**
 * Signing in and out through NetUser and UserManager, against the cloud stand-in on loopback;
 * and the token refresh on a 401 through TokenAuthenticator.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUserTest {

    private static CloudServer server;

    @BeforeClass
    public static void startCloud() throws Exception {
        server = CloudServer.startShared();
    }

    private static UserSessionEntity signIn(String email) throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        // The register answer is only waited for, not checked, so signIn still works for an
        // address that already exists, as long as the login succeeds.
        NetUser.requestRegister(email, "secret1", register);
        register.await(10);
        CloudCall<UserSessionEntity> login = new CloudCall<>();
        NetUser.requestLogin(email, "secret1", login);
        login.await(10);
        assertNotNull("login answered " + login.message, login.data);
        return login.data;
    }

    @Test
    public void logInAndOut() throws Exception {
        // init comes before the UserManager reads below; before setUserEntity nobody is logged in.
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(UserManager.getInstance().isLogin());

        UserSessionEntity session = signIn("ann@example.org");
        UserManager.getInstance().setUserEntity(session);
        assertTrue(UserManager.getInstance().deviceIsLogin());
        // getToken adds the Bearer prefix to the stored access token.
        assertEquals("Bearer " + session.getAccessToken(), UserManager.getInstance().getToken());
        assertEquals(session.getUser().getId(), UserManager.getInstance().getUserId());

        CloudCall<String> logout = new CloudCall<>();
        NetUser.userLogout(session.getAccessToken(), "ann@example.org", logout);
        logout.await(10);
        // status stays 0 unless onFailure ran, so 0 means the logout was answered with success.
        assertEquals(0, logout.status);
        UserManager.getInstance().logOut();
        assertFalse(UserManager.getInstance().deviceIsLogin());
        // After logOut the user id falls back to the guest id.
        assertEquals(UserManager.getInstance().getGuestId(), UserManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordFailsWithTheServersCode() throws Exception {
        signIn("bob@example.org");
        CloudCall<UserSessionEntity> login = new CloudCall<>();
        NetUser.requestLogin("bob@example.org", "wrong", login);
        login.await(10);
        // The server's error code reaches the callback unchanged as status, and no session is
        // given.
        assertEquals(20001, login.status);
        assertEquals(null, login.data);
    }

    @Test
    public void expiredTokenIsRefreshedOn401() throws Exception {
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserSessionEntity session = signIn("cid@example.org");
        String firstToken = session.getAccessToken();
        UserManager.getInstance().setUserEntity(session);
        server.setTokenLifetimeMillis(1000);
        try {
            // With a one second lifetime, the 1100 ms sleep leaves firstToken expired before the
            // profile request is sent.
            Thread.sleep(1100);
            CloudCall<UserSessionEntity> profile = new CloudCall<>();
            NetUser.requestUserProfile(firstToken, profile);
            // Up to 60 seconds are allowed, as the answer comes only after the token has been
            // refreshed.
            profile.await(60);
            assertNotNull("profile answered " + profile.message, profile.data);
            assertEquals("cid@example.org", profile.data.getUser().getEmail());
            // the new token was stored for the next calls
            assertNotEquals(firstToken, UserManager.getInstance().getUserEntity().getAccessToken());
        } finally {
            // Restored to one hour (3,600,000 ms) even when an assertion fails, as the server is
            // shared with the other tests.
            server.setTokenLifetimeMillis(60 * 60 * 1000L);
        }
    }

    /** Requests still sent with the expired token after the refresh answer without waiting. */
    @Test
    public void laterRequestsOnTheExpiredTokenAnswerAtOnce() throws Exception {
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserSessionEntity session = signIn("dee@example.org");
        String firstToken = session.getAccessToken();
        UserManager.getInstance().setUserEntity(session);
        LockUtils.getInstance().setLastUpdateTimes(0);
        server.setTokenLifetimeMillis(2000);
        try {
            // Two seconds this time, with a 2100 ms sleep, so firstToken has expired before the
            // first request.
            Thread.sleep(2100);
            for (int i = 0; i < 3; i++) {
                CloudCall<UserSessionEntity> profile = new CloudCall<>();
                NetUser.requestUserProfile(firstToken, profile);
                // Each of the three calls must answer within 10 seconds, even though all of them
                // carry the expired token.
                profile.await(10);
                assertNotNull("profile " + i + " answered " + profile.message, profile.data);
            }
        } finally {
            server.setTokenLifetimeMillis(60 * 60 * 1000L);
        }
    }
}
