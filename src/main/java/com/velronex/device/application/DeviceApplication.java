/*
 * Publishes the running application through static getters and, in onCreate, sets up the
 * process-wide helpers in a fixed order before starting the cloud key exchange. The exchange is
 * two chained network calls: the device's response key is registered only after the cloud's public
 * key has arrived, and any failure is only logged. exchangeKeys is private and called once from
 * onCreate, so a failed exchange is retried only when the process starts again.
 */
package com.velronex.device.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.download.DeviceConfig;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.keymodel.KeyPair2Model;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.PublicKey1Model;
import com.dalrodor.library.net.request.NetAuthKey;
import com.dalrodor.library.net.utils.DeviceManager;
import com.dalrodor.library.net.utils.EncryptedFileUtils;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.seencryption.impl.SEKeyStore;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.PrivacyPolicyFileUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application of the device: keeps the one process-wide instance that the managers, queries
 * and screens reach through {@link #getContext()}, {@link #getAppContext()} and
 * {@link #getInstance()}, and starts the process-wide helpers once when the process starts: the
 * encrypted files, the signed-in user, the database, the language and country settings, the
 * privacy policy texts, the device's context for the cloud calls and the key exchange with the
 * cloud.
 */
public class DeviceApplication extends Application {

    /**
     * Set once in onCreate; anything that runs earlier gets null from every getter below.
     */
    private static DeviceApplication instance;

    /**
     * Returns the application instance.
     *
     * @return the application, null before onCreate
     */
    public static DeviceApplication getInstance() {
        return instance;
    }

    /**
     * Returns the application as a context.
     *
     * @return the application context
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Returns the application context.
     *
     * @return the application context
     */
    public static Context getAppContext() {
        // Checks for null because it calls a method on the instance; getContext just returns the
        // field.
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before any init call, so helpers that reach back
        // through getContext during their own setup get this instance.
        instance = this;
        LogUtils.Stan("DeviceApplication onCreate");
        // The encrypted files hold the user, so they are set up before the user is read.
        EncryptedFileUtils.getInstance().init(this);
        UserManager.getInstance().init(this);
        DBManager.getInstance().init(this);
        DeviceConfigUtils.getInstance().initSystemLanguageAndCountry(this, "sp_language", "sp_country", "sp_country_code");
        PrivacyPolicyFileUtils.init(this);
        DeviceManager.getInstance().init(this);
        // The update and recipe downloads go through FileDownloader, which needs the context.
        FileDownloader.setup(this);
        exchangeKeys();
    }

    /**
     * The device's key exchange with the cloud, which the encrypted calls and the secure update
     * download are made with: the key store makes the session and response keys, the calls and the
     * secure element name them by the device id, the cloud's public key 1 is fetched and the
     * response key is registered with the cloud under the device id.
     */
    private void exchangeKeys() {
        // Without the cloud's address there is no cloud to exchange keys with. The setting is read
        // here, not UrlConstant, which keeps the address it reads first.
        if (TextUtils.isEmpty(System.getProperty("mc30.server.url"))) {
            // TextUtils.isEmpty treats an unset property (null) and an empty one alike, so either
            // one skips the whole exchange.
            return;
        }
        SEKeyStore keyStore = SEKeyStore.getInstance();
        try {
            keyStore.initKeyStore(this);
        } catch (RuntimeException e) {
            // A key store that throws leaves no keys to send, so the exchange stops here and
            // nothing is sent to the cloud.
            LogUtils.TGIE("key exchange: the key store made no keys " + e);
            return;
        }
        // The key id names the device to the net calls and to the key registration, while the
        // secure element gets the device id; the two come from separate DeviceConfig getters.
        String keyId = DeviceConfig.getKeyId();
        keyStore.setSEDeviceId(DeviceConfig.getDeviceId());
        NetHelper.getInstance().setDeviceId(keyId);
        NetAuthKey.getPublicKey1(new OnCallBack<PublicKey1Model.PublicKey1Entity>() {
            @Override
            public void onResponse(String requestUrl, PublicKey1Model.PublicKey1Entity data) {
                // The cloud's key is stored before the registration request is built, so the key
                // store already holds it for the encrypted calls that follow.
                keyStore.setPublicKey(data.getServerPublicKey());
                KeyPair2Model.KeyPair2Request request = new KeyPair2Model.KeyPair2Request();
                // The registration carries the response public key made by initKeyStore above,
                // under the same key id the calls were named with.
                request.setPubkey2(keyStore.getResponsePublicKey());
                request.setKeyId(keyId);
                request.setKeyType("RSA");
                // Nested in the first answer, so registration starts only once public key 1 has
                // arrived; if that first call fails, nothing is registered.
                NetAuthKey.setPublicKey2(request, new OnCallBack<Object>() {
                    @Override
                    public void onResponse(String requestUrl, Object answer) {
                        LogUtils.Stan("key exchange done for " + keyId);
                    }

                    @Override
                    public void onFailure(int status, String errMsg) {
                        LogUtils.TGIE("key exchange: response key not registered " + status + " " + errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int status, String errMsg) {
                LogUtils.TGIE("key exchange: no public key 1 " + status + " " + errMsg);
            }
        });
    }
}
