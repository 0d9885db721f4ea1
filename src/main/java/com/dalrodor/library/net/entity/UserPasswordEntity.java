/*
 * A password-change body whose two fields are set only in the constructor and have no getters, so
 * only serialization reads them.
 */
package com.dalrodor.library.net.entity;

/**
 * The body of a password change: the current password and the new one.
 */
public class UserPasswordEntity {
    private String oldPassword;
    private String newPassword;

    public UserPasswordEntity(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
