/*
 * Holds MQTT connection settings and a topic list, and turns the list into two parallel arrays,
 * where index i of the QoS array belongs to topic i of the topic array.
 */
package com.dalrodor.googleiotcore.mqtt.model;

import java.util.List;

/**
 * @ Description: MQTT params
 */
public class MQTTParams {
    private String deviceId;
    private String registryRegion;
    private String projectId;
    private String registryId;
    private List<String> topics;

    /**
     * Gives QoS level 1 for each topic, so the length always equals that of getTopicsArray; three
     * topics give [1, 1, 1], and a null list gives an empty array here and there.
     */
    public int[] getQosArray() {
        if (topics == null) {
            return new int[0];
        }
        int[] qos = new int[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            // QOS level 1
            qos[i] = 1;
        }

        return qos;
    }

    public List<String> getTopics() {
        return topics;
    }

    /**
     * toArray fills the presized array in list order, which keeps topic i aligned with QoS entry
     * i.
     */
    public String[] getTopicsArray() {
        if (topics == null) {
            return new String[0];
        }
        String[] topicArray = new String[topics.size()];
        topics.toArray(topicArray);
        return topicArray;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
