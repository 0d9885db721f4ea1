/*
 * Read-only holder of a Google user's subject id, e-mail and name; no setter or constructor here
 * assigns the fields.
 */
package com.dalrodor.lib.social_login.beans.google;

/**
 * The Google user of an id token (tokeninfo answer): id, e-mail and name.
 */
public class GoogleUserProfile extends GoogleBaseResponse {
    private String sub;
    private String email;
    private String name;

    public String getSub() {
        return sub;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
