/*
 * Works against a shared in-process CloudServer. The helper registers a user, signs that user in,
 * and runs the two-step key exchange: it fetches the server's public key, then sends the device's
 * response public key under the device id. Only after that does a test set the API version
 * property to 1, which sends the bookmark calls through the encrypted path. One test checks the
 * key id header through the server's crypto state, one runs an encrypted add and list, and one
 * makes the server seal answers for an unrelated key. The After hook clears the property again.
 */
package app.net.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.net.BookmarkApi;

import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.keymodel.KeyPair2Model;
import com.dalrodor.library.net.model.PublicKey1Model;
import com.dalrodor.library.net.request.NetAuthKey;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.util.encrypt.KeyStoreSingleton;
import com.dalrodor.library.util.encrypt.RSAUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.util.Base64;

import cloud.CloudServer;

/**
 * Encrypted request and response bodies (EncryptConverterFactory with SEKeyStore): after the
 * device's key exchange, the v1 bookmark calls go out wrapped and encrypted and their encrypted
 * answers are opened; an answer sealed for another response key ends as a key error, which drops
 * the stored response key.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedCallTest {
    /**
     * The same id goes to NetHelper, to SEKeyStore and to the exchange's key id, so the server
     * files the response key under the device that sends the later calls.
     */
    private static final String DEVICE = "mc30-test-device";
    /**
     * Started once for the whole class. Users and keys from earlier tests may remain, so each test
     * signs in with its own email.
     */
    private static CloudServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Installed before the server starts and before any test touches SEKeyStore or
        // KeyStoreSingleton.
        TestAndroidKeyStore.install();
        server = CloudServer.startShared();
    }

    @After
    public void backToV2() {
        // Without this, the version 1 property set by a test would stay set for every later test
        // in the same JVM.
        System.clearProperty("mc30.api.version");
    }

    private static void signInAndExchangeKeys(String email) throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister(email, "pw", register);
        // Blocks until the callback has filled the call or the wait of 10 runs out. register.data
        // is the session that signs the user in below.
        register.await(10);
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setUserEntity(register.data);

        NetHelper.getInstance().setDeviceId(DEVICE);
        SEKeyStore keyStore = SEKeyStore.getInstance();
        keyStore.setSEDeviceId(DEVICE);
        keyStore.initKeyStore(RuntimeEnvironment.getApplication());

        CloudCall<PublicKey1Model.PublicKey1Entity> publicKey1 = new CloudCall<>();
        NetAuthKey.getPublicKey1(publicKey1);
        publicKey1.await(10);
        // Step one: the server's public key is kept in the key store for encrypting what the
        // device sends.
        keyStore.setPublicKey(publicKey1.data.getServerPublicKey());

        KeyPair2Model.KeyPair2Request request = new KeyPair2Model.KeyPair2Request();
        // Step two: the device's response public key, which the server uses to seal its answers to
        // this device.
        request.setPubkey2(keyStore.getResponsePublicKey());
        request.setKeyId(DEVICE);
        request.setKeyType("RSA");
        CloudCall<Object> exchange = new CloudCall<>();
        NetAuthKey.setPublicKey2(request, exchange);
        exchange.await(10);
        // Status 0 counts as success. Any other value fails the setup before the test body runs.
        assertEquals(0, exchange.status);
    }

    /** A key call through the encryption Retrofit names the device in its X-Key-Id header. */
    @Test
    public void encryptionRetrofitSendsTheKeyId() throws Exception {
        // A separate device id, so a sealed response for it can exist only if this call's header
        // named it.
        NetHelper.getInstance().setDeviceId("mc30-header-device");
        KeyPair2Model.KeyPair2Request request = new KeyPair2Model.KeyPair2Request();
        request.setPubkey2(Base64.encodeToString(RSAUtils.generateRSAKeyPair(2048).getPublic().getEncoded(), Base64.NO_WRAP));
        // blockingFirst waits for the first emission and rethrows an error, so a failed key call
        // fails the test.
        NetAuthKey.getPublicKey2Observable(request).blockingFirst();

        // The check relies on the server being able to seal for this id only once the call above
        // stored a key under the id from the header.
        assertNotNull(server.getCrypto().sealResponse("mc30-header-device", "{}"));
    }

    @Test
    public void v1BookmarksTravelEncrypted() throws Exception {
        signInAndExchangeKeys("fay@example.org");
        // Set after the key exchange, so the exchange ran on the default version and only the
        // bookmark calls take the version 1 path.
        System.setProperty("mc30.api.version", "1");

        CloudCall<BookmarkListEntity> add = new CloudCall<>();
        BookmarkApi.fetchBookmark(42L, add);
        add.await(10);
        // The failure message carries the status and message, so an empty answer shows why the
        // encrypted call failed.
        assertNotNull("encrypted add answered " + add.status + " " + add.message, add.data);
        CloudCall<BookmarkListEntity> list = new CloudCall<>();
        BookmarkApi.fetchBookmarks(list);
        list.await(10);
        // The call on 42 is treated as an add: afterwards the list holds exactly one bookmark,
        // with translation id 42.
        assertEquals(1, list.data.getBookmarks().size());
        assertEquals(42L, list.data.getBookmarks().get(0).getTranslationId());
    }

    @Test
    public void answerForAnotherResponseKeyIsAKeyError() throws Exception {
        signInAndExchangeKeys("gil@example.org");
        // the server now holds another response key for this device
        String otherKey = Base64.encodeToString(RSAUtils.generateRSAKeyPair(2048).getPublic().getEncoded(), Base64.NO_WRAP);
        // Replaces the server's response key for DEVICE with an unrelated one, so the next answer
        // is sealed for a key the device cannot open.
        server.getCrypto().registerResponseKey(DEVICE, otherKey);
        System.setProperty("mc30.api.version", "1");
        // Precondition: the device's own response key exists before the call, so the assertFalse
        // below shows that the failing call removed it.
        assertTrue(KeyStoreSingleton.getInstance().containsAlias("response-key"));

        CloudCall<BookmarkListEntity> list = new CloudCall<>();
        BookmarkApi.fetchBookmarks(list);
        list.await(10);
        assertEquals(null, list.data);
        // The key error arrives through the callback as a message with null data, not as an
        // exception.
        assertEquals("response key error", list.message);
        assertFalse(KeyStoreSingleton.getInstance().containsAlias("response-key"));
    }
}
