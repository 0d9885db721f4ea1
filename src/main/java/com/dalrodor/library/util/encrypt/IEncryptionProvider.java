/*
 * Contract for encrypting and decrypting byte arrays under a given key and a caller-supplied
 * initialization vector.
 */
package com.dalrodor.library.util.encrypt;

import java.security.Key;

public interface IEncryptionProvider {
    byte[] encryptData(Key key, byte[] data, byte[] reqInitVector);
    byte[] decryptData(Key key, byte[] data, byte[] reqInitVector);
}
