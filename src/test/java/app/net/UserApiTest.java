/*
 * Starts the shared CloudServer once for the class, signs a new user in through NetUser and stores
 * the session in the UserManager singleton, then drives the UserApi and BookmarkApi facades with
 * CloudCall callbacks. Every call is followed by await before its data is read, so each step sees
 * the server state left by the one before. Each test signs in with its own address, so registering
 * against the shared server never meets an account made by another test. The after hook removes
 * the API version property, which keeps a version chosen by another test class from changing which
 * calls these tests make.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.entity.UserNameEntity;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;

/**
 * The app.net facades against the cloud stand-in: the user profile and policy consent calls, and
 * the bookmark facade on its v2 (plain) calls; the v1 (encrypted) choice is in
 * app.net.convert.EncryptedCallTest.
 */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    @After
    public void backToV2() {
        // Clearing rather than setting leaves the facades on their default choice for the next
        // test.
        System.clearProperty("mc30.api.version");
    }

    /**
     * Registers and then logs in, returning the login session; the register outcome is not
     * checked, only the login must bring data.
     */
    private static UserSessionEntity signIn(String email) throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister(email, "pw", register);
        register.await(10);
        CloudCall<UserSessionEntity> login = new CloudCall<>();
        NetUser.requestLogin(email, "pw", login);
        login.await(10);
        assertNotNull(login.data);
        // The manager is initialised with the application before the session is stored in it; the
        // bookmark calls below get no token, so this stored session is the only thing tying them
        // to the user.
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setUserEntity(login.data);
        return login.data;
    }

    @Test
    public void profileNameAndPolicyConsent() throws Exception {
        String token = signIn("dora@example.org").getAccessToken();

        CloudCall<UserSessionEntity> name = new CloudCall<>();
        // The update answers with the whole session, so the new display name can be read straight
        // from it.
        UserApi.updateUserName(token, new UserNameEntity("Dora K"), name);
        name.await(10);
        assertEquals("Dora K", name.data.getUser().getDisplayName());

        UserPolicyConsentEntity consent = new UserPolicyConsentEntity();
        consent.setUserPrivacyOptIn(true);
        consent.setProductPrivacyOptIn(false);
        CloudCall<UserSessionEntity> consentCall = new CloudCall<>();
        UserApi.updatePolicyConsent(token, consent, consentCall);
        consentCall.await(10);

        // A separate profile read confirms that both updates were kept by the server, not just
        // echoed in their own answers.
        CloudCall<UserSessionEntity> profile = new CloudCall<>();
        UserApi.requestUserProfile(token, profile);
        profile.await(10);
        assertEquals("Dora K", profile.data.getUser().getDisplayName());
        assertTrue(profile.data.getUser().isUserPrivacyOptIn());
        // Checks that the false opt-in came back as false, the value sent in the consent above.
        assertEquals(false, profile.data.getUser().isProductPrivacyOptIn());
    }

    @Test
    public void bookmarkFacadeUsesThePlainV2Calls() throws Exception {
        signIn("eve@example.org");

        CloudCall<BookmarkListEntity> add = new CloudCall<>();
        // Adds translation 42 to the user's bookmarks, as the list read afterwards shows.
        BookmarkApi.fetchBookmark(42L, add);
        add.await(10);
        CloudCall<BookmarkListEntity> list = new CloudCall<>();
        BookmarkApi.fetchBookmarks(list);
        list.await(10);
        assertEquals(1, list.data.getBookmarks().size());
        // Bookmarks are keyed by translation id, so the one entry carries 42.
        assertEquals(42L, list.data.getBookmarks().get(0).getTranslationId());

        CloudCall<BookmarkListEntity> remove = new CloudCall<>();
        // The remove answer carries the remaining list, which must now be empty.
        BookmarkApi.removeBookmark(42L, remove);
        remove.await(10);
        assertTrue(remove.data.getBookmarks().isEmpty());
    }
}
