/*
 * Event reporting whether a subscribe attempt succeeded, with an optional reason code and error
 * text.
 */
package com.dalrodor.googleiotcore.mqtt.event;

/**
 * @ Description: Message subscribe result
 */
public class MessageSubscribeStatusEvent {
    private boolean isSuccess;
    /**
     * These defaults, -1 and an empty string, remain when the one-argument constructor is used.
     */
    private int reasonCode = -1;
    private String errorInfo = "";

    public MessageSubscribeStatusEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public MessageSubscribeStatusEvent(boolean isSuccess, int reasonCode, String errorInfo) {
        this.isSuccess = isSuccess;
        this.reasonCode = reasonCode;
        this.errorInfo = errorInfo;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
