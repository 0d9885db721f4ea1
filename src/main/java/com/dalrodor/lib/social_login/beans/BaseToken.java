/*
 * Abstract holder for a client ID and a saved time, both set and read through plain accessors with
 * no checks.
 */
package com.dalrodor.lib.social_login.beans;

public abstract class BaseToken {

    private String clientID;
    private long saveTime;

    public String getClientID() {
        return clientID;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

}
