/*
 * Holds the fields of an encrypted answer with no logic of its own. Because it extends
 * BaseResponse parameterised with itself, the same type also serves as the response envelope.
 * Under Gson the field names decide which JSON keys fill it.
 */
package com.dalrodor.library.util.encryptmodel;

import com.dalrodor.library.net.base.BaseResponse;

/**
 * An encrypted answer: the response key encrypted with the device's response public key, the IV,
 * the server's signature of the response key and the AES-encrypted payload (all Base64). The
 * key-exchange calls receive it as the data of a BaseResponse.
 */
public class WrapperResponseModel extends BaseResponse<WrapperResponseModel> {
    /**
     * Unlike the request there is no key id field; all values stay null until set or parsed.
     */
    private String aes;
    private String iv;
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
