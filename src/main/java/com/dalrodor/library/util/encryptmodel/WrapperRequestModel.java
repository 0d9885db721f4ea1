/*
 * Plain holder for the fields of an encrypted request, with no logic. When Gson serializes it, the
 * field names become the JSON keys, so renaming a field changes the wire format.
 */
package com.dalrodor.library.util.encryptmodel;

/**
 * An encrypted request body: the AES key encrypted with the server's public key, the IV, the
 * sender's key id, the signature and the AES-encrypted payload (all Base64).
 */
public class WrapperRequestModel {
    /**
     * Every field starts null and stays null until its setter runs.
     */
    private String aes;
    private String iv;
    private String keyId;
    private String signature;
    private String payload;

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
