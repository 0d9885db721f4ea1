/*
 * Wraps the Android system keystore behind one shared instance, loading it once and then answering
 * alias lookups, storing and reading keys, and routing encrypt, decrypt, sign and verify calls to
 * it. Each keystore-backed operation fetches the entry under an alias and hands the extracted key
 * to a caller-supplied IEncryptionProvider or ISignatureProvider, which does the actual cipher or
 * signature work. Failures are logged or printed and turned into a null, false or empty result
 * rather than thrown to the caller. The encryptString and decryptString pair does not touch the
 * keystore at all: it works on a caller-given AES key string and Base64 text.
 */
package com.dalrodor.library.util.encrypt;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Base64;

import com.dalrodor.library.util.LogUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyStoreSingleton {
    /**
     * The nested holder class is only initialized on the first getInstance call, so the keystore
     * is loaded lazily, and class initialization guarantees a single instance even with concurrent
     * first callers.
     */
    private static class KeyStoreSingletonHolder {
        private static KeyStoreSingleton instance = new KeyStoreSingleton();
    }

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Stays null if anything in init fails; containsAlias and getAliases check for that and return
     * false or null, while the other methods depend on their own catch blocks.
     */
    private KeyStore keyStore;
    /**
     * Subject name written into the self-signed certificate of every key pair made by
     * generateKeyPair; it is assigned after the keystore load in the same try block, so a load
     * failure leaves it null as well.
     */
    private X500Principal x500Principal;

    private KeyStoreSingleton() {
        this.init();
    }

    public static KeyStoreSingleton getInstance() {
        return KeyStoreSingletonHolder.instance;
    }

    private void init() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // A keystore must be loaded before any entry can be read or written; the Android
            // keystore takes no input stream, hence the null argument.
            keyStore.load(null);

            x500Principal = new X500Principal("CN=Sample, OU=Sample, O=Sample, C=DE");
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-init:" + e.getMessage());
        } catch (CertificateException e) {
            LogUtils.TGI("KeyStoreSingleton-init:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("KeyStoreSingleton-init:" + e.getMessage());
        } catch (IOException e) {
            LogUtils.TGI("KeyStoreSingleton-init:" + e.getMessage());
        }
    }

    public boolean containsAlias(String keyAlias) {
        // A null or empty alias, or a keystore that failed to load, counts as not present instead
        // of raising an error.
        if (keyStore == null
                || TextUtils.isEmpty(keyAlias)) {
            return false;
        }
        boolean result = false;
        try {
            result = keyStore.containsAlias(keyAlias);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the private key under the alias and passes it with the data to the provider's
     * decryptData, always with null as the third argument. Keystore errors give an empty array
     * rather than null, unlike the other methods here. A missing alias makes getEntry return null,
     * and the exception that follows is not among those caught.
     */
    public byte[] decrypt(byte[] data, String keyAlias, IEncryptionProvider iEncryptionProvider, byte[] iv) {
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();

            return iEncryptionProvider.decryptData(privateKey, data, null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

    /**
     * Reverses encryptString: the Base64 text is decoded, then AES-decrypted with the key string's
     * bytes. Any failure, such as a wrong key length, a padding mismatch, malformed Base64 or null
     * input, is caught and gives null. There is no empty check here, unlike encryptString.
     */
    public String decryptString(String key, String value) {
        try {
            byte[] encrypted = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's bytes are used directly as the AES key, so they must be 16, 24 or
            // 32 bytes long; a 16-character ASCII key such as "0123456789abcdef" gives AES-128.
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, newKey);
            byte[] result = cipher.doFinal(encrypted);
            return new String(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void deleteKey(String keyAlias) {
        try {
            keyStore.deleteEntry(keyAlias);
        } catch (Exception e) {
            LogUtils.TGI("KeyStoreSingleton-deleteKey:" + e.getMessage());
        }
    }

    /**
     * Uses whichever key the entry offers: for a key pair, the public key from its certificate;
     * for a secret key entry, the secret key itself. Any other entry type, and a missing alias
     * (getEntry returns null, so neither instanceof test matches), return null.
     */
    public byte[] encrypt(byte[] data, String keyAlias, IEncryptionProvider iEncryptionProvider) {

        try {
            KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
            Key publicKey = null;
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                Certificate certificate = ((KeyStore.PrivateKeyEntry) entry).getCertificate();
                publicKey = certificate.getPublicKey();
            } else if (entry instanceof KeyStore.SecretKeyEntry) {
                publicKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            } else {
                return null;
            }
            return iEncryptionProvider.encryptData(publicKey, data, null);
        } catch (Exception ex) {
            LogUtils.TGI("exception:" + ex.getMessage());
            return null;
        }
    }

    /**
     * Empty input returns "" while a cipher failure returns null, so callers see two different
     * failure values.
     */
    public String encryptString(String key, String value) {
        if (TextUtils.isEmpty(value)
                || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, newKey);
            byte[] results = cipher.doFinal(value.getBytes());
            // Example: a 5-byte value is padded to one 16-byte block, which Base64 turns into 24
            // characters with no line breaks.
            return Base64.encodeToString(results, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both when the alias already exists and when generation fails, so a null result
     * does not tell the two apart. encryptType names the algorithm, such as "RSA", and keySize its
     * length in bits.
     */
    public KeyPair generateKeyPair(Context context, String keyAlias, int keySize, String encryptType) {
        // 判断是否存在
        if (containsAlias(keyAlias)) {
            return null;
        }

        KeyPair keyPair = null;
        try {
            Calendar endDate = Calendar.getInstance();
            // The certificate is valid from the moment of creation for ten years, and always
            // carries serial number 1.
            endDate.add(Calendar.YEAR, 10);

            KeyPairGeneratorSpec keyPairGeneratorSpec =  new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                    .setAlias(keyAlias)
                    .setSubject(x500Principal)
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(Calendar.getInstance().getTime())
                    .setEndDate(endDate.getTime())
                    .setKeySize(keySize)
                    .build();

            // Naming the Android keystore provider makes the generator create the pair inside the
            // keystore, so the pair is stored under the alias as part of this call.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(encryptType, ANDROID_KEY_STORE);
            keyPairGenerator.initialize(keyPairGeneratorSpec);
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("KeyStoreSingleton-generateKeyPair:" + e.getMessage());
        } catch (NoSuchProviderException e) {
            LogUtils.TGI("KeyStoreSingleton-generateKeyPair:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.TGI("KeyStoreSingleton-generateKeyPair:" + e.getMessage());
        } catch (NullPointerException e) {
            LogUtils.TGI("KeyStoreSingleton-generateKeyPair:" + e.getMessage());
        }
        return keyPair;
    }

    /**
     * Returns null when the keystore is not loaded or listing fails; otherwise an enumeration of
     * every alias currently stored.
     */
    public Enumeration <String> getAliases() {
        if (keyStore == null) {
            return null;
        }
        Enumeration <String> aliases = null;
        try {
            aliases = keyStore.aliases();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return aliases;
    }

    /**
     * Reads only the certificate stored under the alias. Only KeyStoreException is caught, so for
     * a missing alias, where getCertificate returns null, the exception from the next line reaches
     * the caller; getPublicKeyFromKeyPair instead catches everything and returns null.
     */
    public PublicKey getPublicKey(String keyAlias) {

        try {
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(keyAlias);
            return certificate.getPublicKey();
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-getPublicKey:" + e.getMessage());
            return null;
        }
    }

    public PublicKey getPublicKeyFromKeyPair(String keyAlias) {
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);
            Certificate certificate = privateKeyEntry.getCertificate();
            return certificate.getPublicKey();
        } catch (Exception e) {
            LogUtils.TGI("KeyStoreSingleton-decrypt:" + e.getMessage());
        }
        return null;
    }

    /**
     * Entries are read without a password, hence the null; the result is cast to SecretKey, so the
     * alias must hold a symmetric key.
     */
    public SecretKey getSecretKey(String keyAlias) {
        try {
            return (SecretKey)keyStore.getKey(keyAlias, null);
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-getSecretKey:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("KeyStoreSingleton-getSecretKey:" + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            LogUtils.TGI("KeyStoreSingleton-getSecretKey:" + e.getMessage());
        }

        return null;
    }

    /**
     * Imports a caller-made secret key under the alias, usable for encryption and decryption with
     * no padding. Below Android M (API 23) KeyProtection does not exist and the method does
     * nothing, with no error reported.
     */
    public void setSecretKey(String alias, SecretKey secretKey) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(secretKey),
                        new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
            }
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-setSecretKey:" + e.getMessage());
        }
    }

    /**
     * Fetches the private key under the alias and lets the provider sign the data with the
     * algorithm named by encryptType; keystore errors give null.
     */
    public byte[] signData(byte[] data, String privateKeyAlias, ISignatureProvider iSignatureProvider, String encryptType) {
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(privateKeyAlias, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            return iSignatureProvider.signData(privateKey, data, encryptType);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("KeyStoreSingleton-signData:" + e.getMessage());
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-signData:" + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            LogUtils.TGI("KeyStoreSingleton-signData:" + e.getMessage());
        }
        return null;
    }

    /**
     * Verification uses the public key from the certificate of the same key pair entry that
     * signData signs with, so a signature made by signData under the same alias and algorithm can
     * be checked here; keystore errors give false.
     */
    public boolean verifySignature(byte[] data, byte[] signature, String keyAlias, ISignatureProvider iSignatureProvider, String algorithm) {
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);
            Certificate certificate = privateKeyEntry.getCertificate();
            PublicKey publicKey = certificate.getPublicKey();

            return iSignatureProvider.verifySignature(publicKey, data, signature, algorithm);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("KeyStoreSingleton-verifySignature:" + e.getMessage());
        } catch (UnrecoverableEntryException e) {
            LogUtils.TGI("KeyStoreSingleton-verifySignature:" + e.getMessage());
        } catch (KeyStoreException e) {
            LogUtils.TGI("KeyStoreSingleton-verifySignature:" + e.getMessage());
        }
        return false;
    }
}
