/*
 * An unchecked exception carrying only a message; its type alone tells a response key mismatch
 * apart from other runtime failures.
 */
package com.dalrodor.library.util.exception;

/**
 * The key of an encrypted answer could not be opened with the stored response key (the server
 * used another response public key than the one this device holds). Unchecked, because it leaves
 * the key provider through the IEncryptionProvider interface.
 */
public class WrongResponseKeyException extends RuntimeException {

    public WrongResponseKeyException(String message) {
        super(message);
    }
}
