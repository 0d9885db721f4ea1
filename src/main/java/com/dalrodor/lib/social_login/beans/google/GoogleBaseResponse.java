/*
 * Mirrors AmazonBaseResponse field for field; a caller treats a non-null getError as a failed
 * Google call and can report getErrorDescription.
 */
package com.dalrodor.lib.social_login.beans.google;

/**
 * The error fields of a Google sign-in answer; both stay null when the call succeeded.
 */
public class GoogleBaseResponse {
    private String error;
    private String errorDescription;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
