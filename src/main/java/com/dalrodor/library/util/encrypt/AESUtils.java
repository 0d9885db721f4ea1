/*
 * Wraps javax.crypto AES operations: string encrypt and decrypt with a Base64 key, byte-array
 * encrypt and decrypt that take the transformation and IV, and key generation. Callers supply key
 * and IV bytes, except for getKey, which generates both and keeps them Base64-encoded in the
 * static aesKey and ivParams fields. Checked crypto failures are caught rather than thrown. The
 * Base64 string methods then return an empty string, and the byte-array methods log and return
 * null.
 */
package com.dalrodor.library.util.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.dalrodor.library.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AESUtils {
    public static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";// AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
    public static final String AES = "AES";// AES 加密
    /**
     * Written only by getKey, with the Base64 form of the most recently generated key. It is null
     * until then.
     */
    public static String aesKey;

    /**
     * Written by getKey alongside aesKey, with the Base64 form of a random IV one AES block (16
     * bytes) long.
     */
    public static String ivParams;


    /**
     * Decodes the Base64 key and ciphertext, decrypts with the provider's default transformation
     * for plain "AES", and reads the result as UTF-8. An empty key or empty text returns "" before
     * any decoding.
     */
    public static String AES256Decrypt(String decodeText, String keyString) {
        try {
            //AES密钥
            if (TextUtils.isEmpty(keyString) || TextUtils.isEmpty(decodeText)) {
                return "";
            }

            // The key must decode to 16, 24 or 32 bytes. Any other length makes init throw
            // InvalidKeyException, and the method returns "".
            byte[] aesKeyBytes = Base64.decode(keyString, Base64.NO_WRAP);
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, AES);

            byte[] encryptedBytes = Base64.decode(decodeText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] printbyte = cipher.doFinal(encryptedBytes);
            // Reading the bytes as UTF-8 matches the encoding AES256Encode applies to its
            // plaintext.
            return new String(printbyte, "UTF-8");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Encrypts UTF-8 plaintext in ECB mode with PKCS5 padding and returns single-line Base64.
     * Padding rounds the output up to whole 16-byte blocks. For example, 5 plaintext bytes become
     * 16 cipher bytes, which is 24 Base64 characters.
     */
    public static String AES256Encode(String plainText, String keyString) {
        try {
            if (TextUtils.isEmpty(keyString) || TextUtils.isEmpty(plainText)) {
                return "";
            }

            byte[] aesKeyBytes = Base64.decode(keyString, Base64.NO_WRAP);
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, AES);

            byte[] plainTextBytes = plainText.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] raw = cipher.doFinal(plainTextBytes);
            return Base64.encodeToString(raw, Base64.NO_WRAP);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * AES解密
     *
     * @param data       要解密的值
     * @param privatekey 加密key
     * @param iVKey      IV参数值
     * @param mDecryptor 加密方式
     */
    public static String aesDecrypt(byte[] data, byte[] privatekey, byte[] iVKey, String mDecryptor) {
        // The IV spec is always built, but it is passed to init only when the transformation name
        // contains "CBC", so other modes ignore iVKey. Because IvParameterSpec is built first, a
        // null iVKey still fails there, and the method returns null even for non-CBC modes.
        try {
            Cipher cipher = Cipher.getInstance(mDecryptor);
            SecretKey secretKey = new SecretKeySpec(privatekey, AES);
            IvParameterSpec ivParam = new IvParameterSpec(iVKey);

            if (mDecryptor.contains("CBC")) {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
            }

            byte[] decryptedData = cipher.doFinal(data);
            // Decodes with the platform default charset, unlike the explicit UTF-8 in
            // AES256Decrypt.
            return new String(decryptedData);
        } catch (Exception e) {
            LogUtils.TGI("HashUtils-aesDecrypt:" + e.getMessage());
        }
        // Any failure, including a padding error caused by a wrong key, is logged and yields null.
        return null;
    }

    /**
     * AES加密
     *
     * @param data
     * @param passwordkey
     * @param IVKey       IV参数
     * @param mEncryptor  加密方式
     */
    public static String aesEncrypt(byte[] data, byte[] passwordkey, byte[] IVKey, String mEncryptor) {
        try {
            Cipher cipher = Cipher.getInstance(mEncryptor);
            SecretKey secretKey = new SecretKeySpec(passwordkey, AES);
            IvParameterSpec ivParam = new IvParameterSpec(IVKey);

            if (mEncryptor.contains("CBC")) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }

            byte[] encryptedData = cipher.doFinal(data);
            // DEFAULT flags break Base64 lines every 76 characters and add a trailing newline.
            // trim removes only that trailing newline, so long outputs keep their internal breaks.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT).trim();
        } catch (Exception e) {
            LogUtils.TGI("HashUtils-aesEncrypt:" + e.getMessage());
        }
        return null;
    }





    /**
     * Fixed to CBC with PKCS5 padding, and returns raw cipher bytes rather than Base64. iVKey must
     * be exactly 16 bytes, otherwise init fails and null is returned.
     */
    public static byte[] aesEncrypt(byte[] data, byte[] privateKey, byte[] iVKey) {
        try {
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            SecretKeySpec secretKey = new SecretKeySpec(privateKey, AES);
            IvParameterSpec iv = new IvParameterSpec(iVKey);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("HashUtils-aesEncrypt:" + e.getMessage());
        }
        return null;
    }

    /**
     * 产生AES密钥
     */
    public static SecretKey generateAESKey() {
        SecretKey aesKey = null;
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(AES);
            // Requests a 256-bit key. If the algorithm is unavailable, the failure is logged and
            // the method returns null.
            keyGen.init(256);
            aesKey = keyGen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.TGI("HashUtils-generateAESKey:" + e.getMessage());
        }
        return aesKey;
    }


    /**
     * Generates a 256-bit key and a 16-byte random IV, stores both Base64-encoded in the static
     * fields, and returns the key string. A 32-byte key becomes 44 Base64 characters after trim.
     * If a step after aesKey is assigned fails, the method returns "" but aesKey keeps the new
     * key.
     */
    public static String getKey() {
        KeyGenerator kgen = null;
        try {
            kgen = KeyGenerator.getInstance(AES);
            kgen.init(256);
            SecretKey secretKey = kgen.generateKey();
            byte[] encoded = secretKey.getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(encoded, AES);

            byte[] keyBytes = keySpec.getEncoded();
            String key = Base64.encodeToString(keyBytes, Base64.DEFAULT).trim();
            aesKey = key;

            // The cipher is created only to read its block size, which sets the IV length.
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);

            SecureRandom random = null;
            random = SecureRandom.getInstance("SHA1PRNG");

            byte[] ivec = new byte[cipher.getBlockSize()];
            random.nextBytes(ivec);

            ivParams = Base64.encodeToString(ivec, Base64.DEFAULT).trim();

            return key;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
