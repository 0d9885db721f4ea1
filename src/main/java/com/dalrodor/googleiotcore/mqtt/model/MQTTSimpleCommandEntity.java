/*
 * A reduced command message as a mutable Serializable bean: intent, type, sender, receiver,
 * request id and a key-value list. Unlike MQTTCommandEntity it has no status, error, version,
 * remark or template fields and no lookup by key. A caller must therefore walk getCommandValues
 * itself and allow for a null list.
 */
package com.dalrodor.googleiotcore.mqtt.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ Description: mqtt simple command entity
 */
public class MQTTSimpleCommandEntity implements Serializable {
    private String commandIntent;
    private String commandType;
    private String commandSender;
    private String commandReceiver;
    private String requestId;
    /**
     * Null until setCommandValues is called; getCommandValues returns this same list, so changes
     * made through it alter this entity.
     */
    private List<CommandValue> commandValues;

    public String getCommandIntent() {
        return commandIntent;
    }

    public String getCommandReceiver() {
        return commandReceiver;
    }

    public String getCommandSender() {
        return commandSender;
    }

    public String getCommandType() {
        return commandType;
    }

    public List<CommandValue> getCommandValues() {
        return commandValues;
    }

    public String getRequestId() {
        return requestId;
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

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setCommandValues(List<CommandValue> commandValues) {
        this.commandValues = commandValues;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "MQTTSimpleCommandEntity{" +
                "commandIntent='" + commandIntent + '\'' +
                ", commandType='" + commandType + '\'' +
                ", commandSender='" + commandSender + '\'' +
                ", commandReceiver='" + commandReceiver + '\'' +
                ", requestId='" + requestId + '\'' +
                ", commandValues=" + commandValues +
                '}';
    }

    /**
     * A pair type of its own, separate from MQTTCommandEntity.CommandValue even though the fields
     * match, so a list of one cannot be assigned to a list of the other without copying each
     * entry.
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
