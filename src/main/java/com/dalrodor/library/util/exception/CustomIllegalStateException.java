/*
 * An unchecked exception keeping an error code and description as separate fields. The message is
 * built as "error: description", so ("invalid_grant", "expired") gives "invalid_grant: expired".
 */
package com.dalrodor.library.util.exception;

/**
 * A sign-in answer that reports an error: the error code and its description.
 */
public class CustomIllegalStateException extends IllegalStateException {
    private final String error;
    private final String description;

    public CustomIllegalStateException(String error, String description) {
        super(error + ": " + description);
        this.error = error;
        this.description = description;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }
}
