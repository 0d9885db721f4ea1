/*
 * Three token fields with no accessors, so only reflection-based serialization reads or fills
 * them.
 */
package com.dalrodor.library.net.entity;

/**
 * The tokens of a single-sign-on account, kept in an encrypted file.
 */
public class SSOUserEntity {
    private String accessToken;
    private String refreshToken;
    private String idToken;
}
