/*
 * Event carrying only whether a message publish succeeded; the flag is set once in the constructor
 * and read through isSuccess.
 */
package com.dalrodor.googleiotcore.mqtt.event;

/**
 * @ Description: Message publish result
 */
public class MessagePublishStatusEvent {
    private boolean isSuccess;

    public MessagePublishStatusEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
