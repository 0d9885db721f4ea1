/*
 * A request body wrapping one display name, which is set once in the constructor and not changed
 * afterwards.
 */
package com.dalrodor.library.net.entity;

/**
 * The new display name of a user.
 */
public class UserNameEntity {
    private String displayName;

    public UserNameEntity(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
