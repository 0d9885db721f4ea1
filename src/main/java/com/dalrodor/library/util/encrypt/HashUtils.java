/*
 * Derives AES key specs by SHA-256 hashing either a string encoded as UTF-8 or raw bytes. The
 * 32-byte digest becomes a 256-bit AES key, so equal inputs always give equal keys.
 */
package com.dalrodor.library.util.encrypt;

import com.dalrodor.library.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * hash加密相关
 *
 */
public class HashUtils {

    /**
     * A null input throws NullPointerException from getBytes, which is not caught. Only a missing
     * charset or digest algorithm returns null.
     */
    public static SecretKeySpec getSHADigestKeySpec(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = input.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            byte[] key = digest.digest();
            return new SecretKeySpec(key, "AES");
        } catch (UnsupportedEncodingException e) {
            LogUtils.TGI("HashUtils-getSHADigestKeySpec:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("HashUtils-getSHADigestKeySpec:" + e.getMessage());
        }
        return null;
    }

    /**
     * Hashes the whole array. An empty array still yields a full 32-byte key.
     */
    public static SecretKeySpec getSHADigestKeySpec(byte[]input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input, 0, input.length);
            byte[] key = digest.digest();
            return new SecretKeySpec(key, "AES");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("HashUtils-getSHADigestKeySpec:" + e.getMessage());
        }
        return null;
    }

}
