/*
 * Event holding a received request's id, its intent action and a map of string data values. The id
 * is fixed at construction, while the action and map can be replaced through setters. The map is
 * stored by reference, so later changes made through the caller's reference are visible here.
 */
package com.dalrodor.googleiotcore.mqtt.event;

import java.util.HashMap;

public class MessageReceiveEvent {
    private String requestId;
    private String intentAction;
    private HashMap<String, String> dataMap;

    public MessageReceiveEvent(String requestId, String intentAction, HashMap<String, String> dataMap) {
        this.requestId = requestId;
        this.intentAction = intentAction;
        this.dataMap = dataMap;
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }
}
