/*
 * Holds the two strings iotKey and iotEncryptionKey with plain accessors. It does no decoding or
 * checking of either value, and both are null until set.
 */
package com.dalrodor.library.net.entity;

public class IoTKeyEntity {
    private String iotEncryptionKey;
    private String iotKey;

    public String getIotEncryptionKey() {
        return iotEncryptionKey;
    }

    public String getIotKey() {
        return iotKey;
    }

    public void setIotEncryptionKey(String iotEncryptionKey) {
        this.iotEncryptionKey = iotEncryptionKey;
    }

    public void setIotKey(String iotKey) {
        this.iotKey = iotKey;
    }
}
