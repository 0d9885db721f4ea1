/*
 * Turns an incoming MQTT message into a PairingEntity, parsing the text from the message's
 * toString as JSON, and posts the result on the default EventBus so subscribers for that type
 * receive it.
 */
package com.dalrodor.googleiotcore.mqtt.command;

import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * @ Description: MQTT Message Handler
 */
public class MQTTMessageHandler {

    public void handleMessageReceived(String topic, MqttMessage mqttMessage) {
        String commandStr = mqttMessage.toString();
        LogUtils.Jack("MQTT  json==" + commandStr);
        // If parsing throws, nothing is posted: the message is dropped after one line on standard
        // error.
        try {
            PairingEntity pairingModel = JsonUtils.fromUnescapedJson(commandStr, PairingEntity.class);
            EventBus.getDefault().post(pairingModel);
        } catch (Exception e) {
            System.err.println("Error whilst handling received message: " + e.getMessage());
        }
    }
}
