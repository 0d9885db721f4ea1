/*
 * Response type that adds a serverPublicKey string on top of BaseResponse, read and written
 * through its getter and setter.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class PublicKey1Response extends BaseResponse {

    private String serverPublicKey;

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    public void setServerPublicKey(String serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }
}
