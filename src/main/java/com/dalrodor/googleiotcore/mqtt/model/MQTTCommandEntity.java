/*
 * Describes one command message as a mutable Serializable bean: intent, sender, receiver, status,
 * error details, type, version, four remark strings, a request id, a media template and a list of
 * key-value pairs. Both nested types it holds implement Serializable, which Java serialization
 * needs for the whole object to be written. Values are read by key through getCommandValueByKey,
 * which relies on isEmptyCommand to treat a null or empty list as holding no values.
 */
package com.dalrodor.googleiotcore.mqtt.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ Description: MQTT command entity
 */
public class MQTTCommandEntity implements Serializable {
    private String commandIntent;
    private String commandSender;
    private String commandReceiver;
    private String commandStatus;
    private String commandErrorType;
    private String commandErrorContent;
    /**
     * Ordered key-value pairs; the list may be null and keys are not forced to be unique, so with
     * duplicates the lookup below returns the first match.
     */
    private List<CommandValue> commandValues;
    private String commandType;
    private String version;
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String requestId;
    private MediaData template;

    public String getCommandErrorContent() {
        return commandErrorContent;
    }

    public String getCommandErrorType() {
        return commandErrorType;
    }

    public String getCommandIntent() {
        return commandIntent;
    }

    public String getCommandReceiver() {
        return commandReceiver;
    }

    public String getCommandSender() {
        return commandSender;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    public String getCommandType() {
        return commandType;
    }

    /**
     * Returns the value of the first pair whose key equals the argument, or an empty string when
     * the list is null or empty or no key matches; e.g. for pairs [speed=3, time=60] and key time
     * it fails at index 0 and returns 60 from index 1. A null value stored under a matching key
     * comes back as null, not as an empty string.
     */
    public String getCommandValueByKey(String key) {
        if (isEmptyCommand()) {
            return "";
        }
        for (int index = 0; index < commandValues.size(); index++) {
            // equals is called on the argument, so key must not be null once the list has entries;
            // an entry whose own key is null simply fails to match.
            if (key.equals(commandValues.get(index).key)) {
                return commandValues.get(index).getValue();
            }
        }
        return "";
    }

    public List<CommandValue> getCommandValues() {
        return commandValues;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public String getRemark4() {
        return remark4;
    }

    public String getRequestId() {
        return requestId;
    }

    public MediaData getTemplate() {
        return template;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns true for both a null and an empty list, so callers need no separate null check
     * before treating the command as having no values.
     */
    public boolean isEmptyCommand() {
        if (commandValues == null || commandValues.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setCommandErrorContent(String commandErrorContent) {
        this.commandErrorContent = commandErrorContent;
    }

    public void setCommandErrorType(String commandErrorType) {
        this.commandErrorType = commandErrorType;
    }

    public void setCommandIntent(String commandIntent) {
        this.commandIntent = commandIntent;
    }

    public void setCommandReceiver(String commandReceiver) {
        this.commandReceiver = commandReceiver;
    }

    public void setCommandSender(String commandSender) {
        this.commandSender = commandSender;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setCommandValues(List<CommandValue> commandValues) {
        this.commandValues = commandValues;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTemplate(MediaData template) {
        this.template = template;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Includes every field; the list and template print through their own toString, so each pair
     * appears as CommandValue{key='...', value='...'}.
     */
    @Override
    public String toString() {
        return "MQTTCommandEntity{" +
                "commandIntent='" + commandIntent + '\'' +
                ", commandSender='" + commandSender + '\'' +
                ", commandReceiver='" + commandReceiver + '\'' +
                ", commandStatus='" + commandStatus + '\'' +
                ", commandErrorType='" + commandErrorType + '\'' +
                ", commandErrorContent='" + commandErrorContent + '\'' +
                ", commandValues=" + commandValues +
                ", commandType='" + commandType + '\'' +
                ", version='" + version + '\'' +
                ", remark1='" + remark1 + '\'' +
                ", remark2='" + remark2 + '\'' +
                ", remark3='" + remark3 + '\'' +
                ", remark4='" + remark4 + '\'' +
                ", requestId='" + requestId + '\'' +
                ", template=" + template +
                '}';
    }

    /**
     * A private non-static inner class, so each instance is tied to an enclosing
     * MQTTCommandEntity, and Java serialization of an instance also writes that enclosing object.
     */
    private class MediaData implements Serializable {
        private String cardImage;
        private String cardVideo;

        public MediaData() {

        }

        public MediaData(String cardImage, String cardVideo) {
            this.cardImage = cardImage;
            this.cardVideo = cardVideo;
        }

        public String getCardImage() {
            return cardImage;
        }

        public String getCardVideo() {
            return cardVideo;
        }

        public void setCardImage(String cardImage) {
            this.cardImage = cardImage;
        }

        public void setCardVideo(String cardVideo) {
            this.cardVideo = cardVideo;
        }

        @Override
        public String toString() {
            return "MediaData{" +
                    "cardImage='" + cardImage + '\'' +
                    ", cardVideo='" + cardVideo + '\'' +
                    '}';
        }
    }

    /**
     * Static nested pair of strings, so it can be built without an entity. The no-argument
     * constructor leaves key and value null, and a null key never matches in getCommandValueByKey.
     */
    public static class CommandValue implements Serializable {
        private String key;
        private String value;

        public CommandValue() {
        }

        public CommandValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "CommandValue{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
