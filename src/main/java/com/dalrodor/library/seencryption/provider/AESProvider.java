/*
 * Both public methods pass their mode, key, data and IV to run. run builds a fresh AES/CBC cipher
 * for each call and returns the result, or an empty array on any failure, so callers treat an
 * empty result as failure.
 */
package com.dalrodor.library.seencryption.provider;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.encrypt.AESUtils;
import com.dalrodor.library.util.encrypt.IEncryptionProvider;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Session key provider: AES in CBC mode with PKCS5 padding, with the IV that goes with each
 * message. Returns an empty array when the data can't be processed.
 */
public class AESProvider implements IEncryptionProvider {

    @Override
    public byte[] encryptData(Key key, byte[] data, byte[] reqInitVector) {
        return run(Cipher.ENCRYPT_MODE, key, data, reqInitVector);
    }

    @Override
    public byte[] decryptData(Key key, byte[] data, byte[] reqInitVector) {
        return run(Cipher.DECRYPT_MODE, key, data, reqInitVector);
    }

    private byte[] run(int mode, Key key, byte[] data, byte[] iv) {
        try {
            // A new Cipher each call, because Cipher instances keep state and are not safe to
            // share between threads.
            Cipher cipher = Cipher.getInstance(AESUtils.CBC_PKCS5_PADDING);
            // AES takes a 16-byte IV; an IV of another length or an unfit key throws here and ends
            // as the empty array.
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.TGI("session key cipher failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
