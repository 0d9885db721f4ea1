/*
 * Helpers for elliptic-curve keys in the Java security APIs. They generate a 256-bit EC key pair
 * and convert keys to and from Base64 of their standard encodings: PKCS#8 for private keys and
 * X.509 for public keys. ECIES encryption and decryption are done through a named provider. A
 * Spongy Castle provider is registered once, when the class loads, before any method runs. Every
 * method passes checked security exceptions on to the caller instead of handling them.
 */
package com.dalrodor.library.seencryption.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class ECCUtil {
    static {
        // 先加bc版本安全
        Security.addProvider(new BouncyCastleProvider());
    }

    public static KeyPair getKeyPair() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC", "BC");
        // A 256-bit key size makes the provider pick a 256-bit named curve; the SecureRandom seeds
        // the key.
        keyGen.initialize(256, new SecureRandom());
        return keyGen.generateKeyPair();
    }

    public static ECPrivateKey getPrivateKey(KeyPair keyPair) {
        // The cast throws a ClassCastException if the pair does not hold EC keys.
        return (ECPrivateKey) keyPair.getPrivate();
    }

    public static String getPrivateKeyBase64(KeyPair keyPair) {
        // Base64.DEFAULT adds line breaks and a trailing newline, and string2PrivateKey decodes
        // with the same flag, so the two convert back and forth.
        return Base64.encodeToString(getPrivateKeyByte(keyPair), Base64.DEFAULT);
    }

    /**
     * getEncoded returns the PKCS#8 form, which string2PrivateKey reads back.
     */
    public static byte[] getPrivateKeyByte(KeyPair keyPair) {
        return getPrivateKey(keyPair).getEncoded();
    }

    public static ECPublicKey getPublicKey(KeyPair keyPair) {
        return (ECPublicKey) keyPair.getPublic();
    }

    public static String getPublicKeyBase64(KeyPair keyPair) {
        return Base64.encodeToString(getPublicKeyByte(keyPair), Base64.DEFAULT);
    }

    /**
     * getEncoded returns the X.509 SubjectPublicKeyInfo form, which string2PublicKey reads back.
     */
    public static byte[] getPublicKeyByte(KeyPair keyPair) {
        return getPublicKey(keyPair).getEncoded();
    }

    public static byte[] privateKeyDecrypt(byte[] data, PrivateKey key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        // ECIES needs the private key that matches the public key used in publicKeyEncrypt; a
        // wrong key or altered data makes doFinal throw.
        cipher = Cipher.getInstance("ECIES", "SC");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] publicKeyEncrypt(byte[] data, PublicKey key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("ECIES", "SC");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String publicKeyEncryptString(byte[] data, PublicKey key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The ciphertext is wrapped in Base64 with line breaks, which suits text transport.
        return Base64.encodeToString(publicKeyEncrypt(data, key), Base64.DEFAULT);
    }

    public static ECPrivateKey string2PrivateKey(String privateKey) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeySpecException {
        // The text is turned into bytes with the platform charset before decoding; Base64
        // characters are plain ASCII, so the charset does not change them.
        byte[] privateKeyByte = Base64.decode(privateKey.getBytes(), Base64.DEFAULT);
        PKCS8EncodedKeySpec eks = new PKCS8EncodedKeySpec(privateKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("EC", "BC");
        return (ECPrivateKey) keyFactory.generatePrivate(eks);
    }

    public static ECPublicKey string2PublicKey(String publicKey) throws NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeySpecException {
        byte[] publicKeyByte = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec ks = new X509EncodedKeySpec(publicKeyByte);
        // The cast to ECPublicKey fails with a ClassCastException if the decoded key is not EC.
        KeyFactory keyFactory = KeyFactory.getInstance("EC", "BC");
        return (ECPublicKey) keyFactory.generatePublic(ks);
    }
}
