/*
 * Adds getters only; getUserId returns the field user_id, which keeps the answer's own key
 * spelling, and errors come from AmazonBaseResponse.
 */
package com.dalrodor.lib.social_login.beans.amazon;

/**
 * The Amazon user of an access token (profile answer): id, e-mail and name.
 */
public class AmazonUserProfile extends AmazonBaseResponse {
    private String user_id;
    private String email;
    private String name;

    public String getUserId() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
