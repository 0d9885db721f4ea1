/*
 * Bean read through getName; the name is null until the field is set.
 */
package com.dalrodor.lib.social_login.beans.facebook;

/**
 * The signed-in Facebook user's id and name.
 */
public class FacebookUserInfo {
    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
