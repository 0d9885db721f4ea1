/*
 * A session answer holding the user and two tokens. The user and the access token have setters so
 * they can be replaced in place, while refreshToken has only a getter and is filled by parsing.
 */
package com.dalrodor.library.net.entity;

/**
 * A signed-in session: the user and the tokens the server gave for it.
 */
public class UserSessionEntity {
    private UserEntity user;
    private String accessToken;
    private String refreshToken;

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
