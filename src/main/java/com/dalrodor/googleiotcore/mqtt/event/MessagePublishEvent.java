/*
 * Immutable request that GoogleMQTTSingleton.onEvent turns into a publish: subFolder ends the
 * topic path, message is sent as UTF-8 bytes, and qos is set on the MqttMessage.
 */
package com.dalrodor.googleiotcore.mqtt.event;

/**
 * Asks the MQTT client (on the default event bus) to publish a message to this device's events
 * topic, in the given sub-folder and with the given QoS; the result comes back as a
 * MessagePublishStatusEvent.
 */
public class MessagePublishEvent {
    private final String subFolder;
    private final String message;
    private final int qos;

    public MessagePublishEvent(String subFolder, String message, int qos) {
        this.subFolder = subFolder;
        this.message = message;
        this.qos = qos;
    }

    public String getSubFolder() {
        return subFolder;
    }

    public String getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }
}
