/*
 * Runs RSA with PKCS1 padding in both directions through run, which returns the cipher output or
 * an empty array on any failure. encryptData passes that empty array on, while decryptData turns
 * it into WrongResponseKeyException. Both methods ignore the IV argument.
 */
package com.dalrodor.library.seencryption.provider;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.encrypt.IEncryptionProvider;
import com.dalrodor.library.util.encrypt.RSAUtils;
import com.dalrodor.library.util.exception.WrongResponseKeyException;

import java.security.Key;

import javax.crypto.Cipher;

/**
 * Response key provider: RSA with PKCS1 padding; the server encrypts each answer's AES key with
 * the device's response public key, and the device opens it with the private key. The IV is not
 * used. When the key can't be opened (the server used another response public key), it throws
 * WrongResponseKeyException, which ends as the "response key error" of the encrypted calls.
 */
public class RSAProvider implements IEncryptionProvider {

    @Override
    public byte[] encryptData(Key key, byte[] data, byte[] reqInitVector) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    @Override
    public byte[] decryptData(Key key, byte[] data, byte[] reqInitVector) {
        byte[] result = run(Cipher.DECRYPT_MODE, key, data);
        // Any failure inside run shows up here as an empty result. The exception is thrown outside
        // run's catch, so it reaches the caller.
        if (result.length == 0) {
            throw new WrongResponseKeyException("response key can't be opened");
        }
        return result;
    }

    private byte[] run(int mode, Key key, byte[] data) {
        try {
            // PKCS1 padding takes 11 bytes, so a 2048-bit key (256 bytes) encrypts at most 245
            // bytes per call; larger data fails and yields the empty array.
            Cipher cipher = Cipher.getInstance(RSAUtils.ECB_PKCS1_PADDING);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("response key cipher failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
