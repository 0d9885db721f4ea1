package com.dalrodor.library.util.exception;

/**
 * The answer's key could not be opened with the stored response key.
 */
public class WrongResponseKeyException extends Exception {

    public WrongResponseKeyException(String message) {
        super(message);
    }
}
