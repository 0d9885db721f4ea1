/*
 * Static RSA helpers for encrypting, decrypting, signing and verifying with keys given either as
 * key objects or as encoded bytes, plus software key pair generation and random string creation.
 * Each byte[] overload first rebuilds the key with KeyFactory, from PKCS#8 bytes for private keys
 * or X.509 bytes for public keys, then calls its key-object counterpart. Cipher methods catch
 * every exception and return null, while most signing and verifying methods pass the checked
 * security exceptions to the caller. All ciphers process the input in a single doFinal call, so
 * input longer than one RSA block is not split up.
 */
package com.dalrodor.library.util.encrypt;

import android.util.Base64;

import com.dalrodor.library.util.LogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String RSA = "RSA";
    /**
     * With this padding one call takes at most keySize/8 - 11 bytes of plaintext: a 2048-bit key
     * accepts up to 245 bytes and always produces 256 bytes of output.
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * One shared SecureRandom feeds getRandomString.
     */
    private static Random random = new SecureRandom();

    /**
     * <p>
     * 用私钥解密
     * </p>
     *
     * @param data
     *            已加密数据
     * @param privateKey
     *            私钥
     *
     * @return byte[]
     */
    public static byte[] decryptByPrivateKey(byte[] data, PrivateKey privateKey) {
        // Stays null on any failure, including a null key, ciphertext of the wrong length or a
        // padding mismatch, so callers must check the result for null.
        byte decryData[] = null;
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            decryData = cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-decryptByPrivateKey:" + e.getMessage());
        }
        return decryData;
    }

    /**
     * <p>
     * 用私钥解密
     * </p>
     *
     * @param data
     *            已加密数据
     * @param keyBytes
     *            私钥(PKCS8编码)
     *
     * @return byte[]
     */
    public static byte[] decryptByPrivateKey(byte[] data, byte[] keyBytes) {
        // keyBytes must be a PKCS#8 DER encoding of an RSA private key; if parsing fails the key
        // stays null and the overload called below logs the failure and returns null.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-decryptByPrivateKey:" + e.getMessage());
        }
        return decryptByPrivateKey(data, privateKey);
    }

    /**
     * Public-key decryption recovers data produced by encryptByPrivateKey with the matching
     * private key; any failure returns null.
     */
    public static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey) {
        byte decryData[] = null;
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            decryData = cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-decryptByPublicKey:" + e.getMessage());
        }

        return decryData;
    }

    public static byte[] decryptByPublicKey(byte[] data, byte[] keyBytes) {
        // Although named pkcs8KeySpec, this is an X.509 spec, so keyBytes must be an encoded
        // public key; a parse failure passes a null key on and ends in a null result.
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePublic(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-decryptByPublicKey:" + e.getMessage());
        }
        return decryptByPublicKey(data, privateKey);
    }

    /**
     * Output can be recovered with decryptByPublicKey and the matching public key; failures return
     * null.
     */
    public static byte[] encryptByPrivateKey(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-encryptByPrivateKey:" + e.getMessage());
        }
        return null;
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param data
     *            源数据
     * @param keyBytes
     *            私钥(PKCS8编码)
     *
     * @return byte[]
     */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] keyBytes) {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-encryptByPrivateKey:" + e.getMessage());
        }
        return encryptByPrivateKey(data, privateKey);
    }

    /**
     * keyBytes must be an X.509 encoded public key; a parse failure passes a null key on, which
     * encryptDataByPublicKey turns into a null result.
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] keyBytes) {
        // 取公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-encryptByPublicKey:" + e.getMessage());
        }

        return encryptDataByPublicKey(data, publicKey);
    }

    /**
     * PKCS#1 v1.5 encryption padding is randomized, so encrypting the same data twice gives
     * different ciphertexts, each as long as the key's modulus, for example 256 bytes for a
     * 2048-bit key.
     */
    public static byte[] encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-encryptDataByPublicKey:" + e.getMessage());
        }
        return null;
    }

    /**
     * Creates the pair in ordinary memory with the default provider, not in the Android keystore;
     * returns null only when RSA is unavailable.
     */
    public static KeyPair generateRSAKeyPair(int keySize) {
        KeyPairGenerator keyPairGenerator = null;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(keySize);
            return keyPairGenerator.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("RSAUtils-generateRSAKeyPair:" + e.getMessage());
        }
        return null;
    }

    /**
     * Signing errors are thrown to the caller as checked exceptions rather than turned into null.
     */
    public static byte[] getMd5Sign(byte[] data, PrivateKey privateKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException {
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }

    public static byte[] getMd5Sign(byte[] data, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // If the PKCS#8 bytes cannot be parsed the failure is only logged and the key stays null,
        // and that null is what initSign receives below.
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-getMd5Sign:" + e.getMessage());
        }
        Signature signature = Signature.getInstance("MD5withRSA");

        signature.initSign(privateKey);

        signature.update(data);

        return signature.sign();
    }

    /**
     * Each character is picked uniformly from 62 letters and digits, since nextInt(62) yields an
     * index from 0 to 61. A length of 0 or less returns "". Example: length 16 gives about 95 bits
     * of randomness, at roughly 5.95 bits per character.
     */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static byte[] getSha1Sign(byte[] data, PrivateKey privateKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }

    public static byte[] getSha1Sign(byte[] data, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // Same steps as the MD5 byte[] overload, differing only in the signature algorithm; a
        // parse failure again leaves a null key for initSign.
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-getSha1Sign:" + e.getMessage());
        }
        String algor = "SHA1withRSA";
        Signature signature = Signature.getInstance(algor);

        signature.initSign(privateKey);

        signature.update(data);

        return signature.sign();
    }

    public static byte[] getSha256Sign(byte[] data, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        try {
            KeyFactory.getInstance(RSA);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-getSha256Sign:" + e.getMessage());
        }
        // The signature length equals the key's modulus size, 256 bytes for a 2048-bit key.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }

    public static byte[] getSha256Sign(byte[] data, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        // A parse failure is only logged, so a null key reaches initSign, whose checked exception
        // then goes to the caller.
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            LogUtils.TGI("RSAUtils-getSha256Sign:" + e.getMessage());
        }
        Signature signature = Signature.getInstance("SHA256withRSA");

        signature.initSign(privateKey);

        signature.update(data);

        return signature.sign();
    }

    /**
     * sign is Base64 text and is decoded before comparison; a non-matching signature returns
     * false, while an unusable key throws.
     */
    public static boolean verifyWhenMd5Sign(byte[] data, String sign,
                                            PublicKey publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, SignatureException {
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }

    /**
     * Declares no checked exceptions, yet any failure is rethrown unchanged through sneakyThrow,
     * so callers can still receive InvalidKeyException or SignatureException and cannot catch them
     * by name without declaring them elsewhere.
     */
    public static boolean verifyWhenSHA256Sign(byte[] data, String sign, PublicKey publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable e) {
            // Writing throw in front of the call tells the compiler this path ends here, so no
            // return value is needed after the catch block.
            throw sneakyThrow(e);
        }
    }

    /**
     * Same steps as the MD5 check with SHA-1 as the digest; the result is false on mismatch and
     * checked exceptions reach the caller.
     */
    public static boolean verifyWhenSha1Sign(byte[] data, String sign,
                                             PublicKey publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, SignatureException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and checks nothing, so the original throwable leaves
        // untouched; at the call site T is inferred as RuntimeException, which is why the compiler
        // does not require callers to declare it.
        throw (T) thrown;
    }
}
