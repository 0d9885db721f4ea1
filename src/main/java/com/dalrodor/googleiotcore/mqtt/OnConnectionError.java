package com.dalrodor.googleiotcore.mqtt;

/**
 * Told when the MQTT connection fails or is lost.
 */
public interface OnConnectionError {

    /**
     * @param reasonCode Paho reason code of the failure
     */
    void onConnectionError(int reasonCode);
}
