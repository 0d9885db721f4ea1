/*
 * Mutable holder pairing an int command code with a data string; until set they keep Java's
 * defaults, 0 and null.
 */
package com.dalrodor.googleiotcore.mqtt.model;

public class ExecuteInfo {
    private int command;
    private String data;

    public int getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setData(String data) {
        this.data = data;
    }
}
