/*
 * Holds a secure-element public key as strings, as a full key plus separate X and Y parts.
 * SEKeyStore fills the full key through SEUtils and reads it as hex. There are plain accessors
 * with no checks.
 */
package com.dalrodor.library.seencryption.model;

public class PublicKeyModel {

    private String publicKey;
    private String publicKeyX;
    private String publicKeyY;

    public String getPublicKey() {
        return publicKey;
    }

    public String getPublicKeyX() {
        return publicKeyX;
    }

    public String getPublicKeyY() {
        return publicKeyY;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyX(String publicKeyX) {
        this.publicKeyX = publicKeyX;
    }

    public void setPublicKeyY(String publicKeyY) {
        this.publicKeyY = publicKeyY;
    }
}
