/*
 * Holds the keys for an encrypted exchange. It has a per-session AES key, a peer RSA public key
 * given as Base64, and an RSA response key pair kept in KeyStoreSingleton under the alias
 * "response-key". Signing is done by the secure element through IEncryptionChipService.
 * initKeyStore must run first: until it does, getSessionKeyProvider returns null and
 * getResponsePublicKey throws on the null key. Each signing call opens the chip, signs through
 * ECCProvider, verifies the result with up to one retry, and closes the chip again.
 */
package com.dalrodor.library.seencryption.impl;

import android.content.Context;
import android.os.IEncryptionChipService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dalrodor.library.seencryption.interfaces.SignDataCallback;
import com.dalrodor.library.seencryption.model.PublicKeyModel;
import com.dalrodor.library.seencryption.model.SEHardwareModel;
import com.dalrodor.library.seencryption.provider.AESProvider;
import com.dalrodor.library.seencryption.provider.ECCProvider;
import com.dalrodor.library.seencryption.provider.RSAProvider;
import com.dalrodor.library.seencryption.util.SEUtils;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.encrypt.AESUtils;
import com.dalrodor.library.util.encrypt.IEncryptionProvider;
import com.dalrodor.library.util.encrypt.IKeyStore;
import com.dalrodor.library.util.encrypt.ISignatureProvider;
import com.dalrodor.library.util.encrypt.KeyStoreSingleton;
import com.dalrodor.library.util.encrypt.RSAUtils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;

public class SEKeyStore implements IKeyStore {
    /**
     * Set by the one-argument constructor or looked up by name in initSE; it can stay null if no
     * service is registered under that name.
     */
    private IEncryptionChipService encryptionChipService;
    private SecretKey aesKey;
    private PublicKey publicKey;
    /**
     * Base64 text of the last key given to setPublicKey, kept so that a repeated identical key can
     * be detected without parsing it again.
     */
    private String publicKey1Base64;
    private String deviceId;   //SE sn号

    private PublicKey signaturePublicKey;
    private PublicKey responsePublicKey;

    /**
     * The holder class is loaded only on the first getInstance call, so the service lookup in the
     * no-argument constructor happens once and lazily.
     */
    private static class SEKeyStoreHolder {
        private static SEKeyStore instance = new SEKeyStore();
    }

    public static SEKeyStore getInstance() {
        return SEKeyStoreHolder.instance;
    }

    /**
     * Uses the given service as is and skips the lookup in initSE.
     */
    public SEKeyStore(IEncryptionChipService encryptionChipService) {
        this.encryptionChipService = encryptionChipService;
    }

    public SEKeyStore() {
        initSE();
    }

    public IEncryptionChipService getEncryptionChipService() {
        return encryptionChipService;
    }

    private void initSE() {
        if (encryptionChipService == null) {
            // asInterface wraps the binder from ServiceManager; when getService finds nothing, it
            // passes null and the field stays null.
            encryptionChipService = IEncryptionChipService.Stub.asInterface(ServiceManager.getService("EncryptionChipService"));
        }
    }

    @Override
    public Key getAESKey() {
        return aesKey;
    }

    @Override
    public PublicKey getPublicKey1() {
        return publicKey;
    }

    @Override
    public String getRandomString(int length) {
        return RSAUtils.getRandomString(16);
    }

    @Override
    public IEncryptionProvider getResponseKeyProvider() {
        return new RSAProvider();
    }

    @Override
    public String getResponsePublicKey() {
        // Throws a NullPointerException if initKeyStore has not yet set responsePublicKey.
        return Base64.encodeToString(responsePublicKey.getEncoded(), Base64.NO_WRAP);
    }

    @Override
    public String getSEDeviceId() {
        return deviceId;
    }

    @Override
    public IEncryptionProvider getSessionKeyProvider() {
        // A provider is returned only after initKeyStore has generated aesKey.
        if (aesKey != null) {
            return new AESProvider();
        }
        return null;
    }

    @Override
    public ISignatureProvider getSignatureKeyProvider() {
        return new ECCProvider(encryptionChipService);
    }

    @Override
    public String getSignaturePublicKey() {
        PublicKeyModel publicKeyModel = new PublicKeyModel();
        // The chip writes the device public key into the model as a hex string, which is turned
        // into bytes and then into Base64 without line breaks.
        SEUtils.readDevicePubKey(encryptionChipService, publicKeyModel);
        return Base64.encodeToString(HexUtils.hexStr2Bytes(publicKeyModel.getPublicKey()), Base64.NO_WRAP);
    }

    @Override
    public void initKeyStore(Context context) {
        // A new AES key is made on every call, replacing the key of any earlier session.
        aesKey = AESUtils.generateAESKey();
        KeyPair keyPair;
        // The RSA pair is reused when the alias already exists, so the response public key stays
        // the same across calls; otherwise a 2048-bit pair is created under that alias.
        if (KeyStoreSingleton.getInstance().containsAlias("response-key")) {
            responsePublicKey = KeyStoreSingleton.getInstance().getPublicKeyFromKeyPair("response-key");
        } else {
            keyPair = KeyStoreSingleton.getInstance().generateKeyPair(context, "response-key", 2048, KeyProperties.KEY_ALGORITHM_RSA);
            responsePublicKey = keyPair.getPublic();
        }
    }

    public void resetKeyStores() {
        // Only the stored entry is removed; responsePublicKey keeps the old key until initKeyStore
        // runs again and creates a new pair.
        KeyStoreSingleton.getInstance().deleteKey("response-key");
    }

    @Override
    public boolean setPublicKey(String key) {
        // Returns false when the key is the same as the last one stored, so the caller can tell
        // that nothing changed.
        if (!TextUtils.isEmpty(this.publicKey1Base64) && this.publicKey1Base64.equals(key)) {
            return false;
        }
        // The string is recorded before parsing, so if parsing fails, a later call with the same
        // string also returns false.
        this.publicKey1Base64 = key;
        // The key must be Base64 of an X.509 SubjectPublicKeyInfo structure holding an RSA key.
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            publicKey = keyFactory.generatePublic(x509KeySpec);
            return true;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSEDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public synchronized byte[] signData(byte[] data) {
        // This 32-byte zero array is returned when the chip does not open or a RemoteException is
        // thrown.
        byte[] signature = new byte[32];
        try {
            if (SEUtils.open(encryptionChipService)) {
                signature = getSignatureKeyProvider().signData(null, data, null);

                SEHardwareModel seHardwareModel = new SEHardwareModel();
                SEUtils.setModelId(encryptionChipService, seHardwareModel);
                // The chip checks the signature against the data, using the model ids that
                // setModelId filled in. If the first check fails, it is tried once more after 20
                // ms. The result is only logged, and the signature is returned either way.
                boolean isValidated = SEUtils.verifySignature(encryptionChipService, seHardwareModel
                        ,HexUtils.byte2HexStr(signature), data);
                LogUtils.TGI("first time, isValidated:" + isValidated);
                if (!isValidated) {    //如果再次进行验签
                    try {
                        Thread.sleep(20);
                        isValidated = SEUtils.verifySignature(encryptionChipService, seHardwareModel
                                ,HexUtils.byte2HexStr(signature), data);
                        LogUtils.TGI("second time, isValidated:" + isValidated);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                encryptionChipService.close();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Not synchronized, unlike signData. The callback gets false and null when open returns false.
     */
    public void signDataWithCallback(byte[] data, SignDataCallback callback) {
        try {
            if (SEUtils.open(encryptionChipService)) {
                byte[] signature = getSignatureKeyProvider().signData(null, data, null);

                SEHardwareModel seHardwareModel = new SEHardwareModel();
                SEUtils.setModelId(encryptionChipService, seHardwareModel);
                boolean isValidated = SEUtils.verifySignature(encryptionChipService, seHardwareModel, HexUtils.byte2HexStr(signature), data);
                if (!isValidated) {    //如果再次进行验签
                    try {
                        Thread.sleep(20);
                        isValidated = SEUtils.verifySignature(encryptionChipService, seHardwareModel, HexUtils.byte2HexStr(signature), data);
                        LogUtils.TGI("second time, isValidated:" + isValidated);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The callback runs on the calling thread before the chip is closed and gets the
                // signature as a hex string.
                callback.onDataSign(isValidated, HexUtils.byte2HexStr(signature));
                encryptionChipService.close();
            } else {
                callback.onDataSign(false, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onDataSign(false, null);
        }
    }
}
