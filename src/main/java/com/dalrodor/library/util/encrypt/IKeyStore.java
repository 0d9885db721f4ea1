/*
 * Contract for a key store set up with an Android Context. It hands out public keys, an AES key,
 * data signing, random strings, a device id, and the encryption and signature providers defined
 * alongside it.
 */
package com.dalrodor.library.util.encrypt;

import android.content.Context;

import java.security.Key;
import java.security.PublicKey;

public interface IKeyStore {
    public void initKeyStore(Context context);
    public PublicKey getPublicKey1();
    public boolean setPublicKey(String publicKey);
    public byte[] signData(byte[] buffer);
    public Key getAESKey();
    public IEncryptionProvider getSessionKeyProvider();
    public ISignatureProvider getSignatureKeyProvider();
    public IEncryptionProvider getResponseKeyProvider();
    public String getSignaturePublicKey();
    public String getResponsePublicKey();
    public String getRandomString(int length);
    public String getSEDeviceId();
}
