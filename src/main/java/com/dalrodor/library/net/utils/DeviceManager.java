/*
 * Process-wide holder for an Android Context and one PairInfo value, reached through getInstance.
 * Both start null: getContext returns nothing until init runs, and getPairInfo returns null until
 * setPairInfo is called. The setters replace the stored value without checks, and nothing
 * synchronizes access.
 */
package com.dalrodor.library.net.utils;

import android.content.Context;

public class DeviceManager {

    private Context context;
    private PairInfo pairInfo;

    /**
     * The holder class creates the instance lazily on first call; the implicit constructor is
     * public, so new can still make other instances.
     */
    public static DeviceManager getInstance() {
        return DeviceManagerHolder.instance;
    }

    /**
     * Stores whatever Context is given, null included, and a later call replaces it.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public PairInfo getPairInfo() {
        return this.pairInfo;
    }

    public void setPairInfo(PairInfo pairInfo) {
        this.pairInfo = pairInfo;
    }

    /**
     * Mutable container for four strings, each null until set; it does no validation or
     * cryptography itself.
     */
    public static class PairInfo {
        private String cipherText;
        private String iv;
        private String deviceId;
        private String aesKey;

        public String getAesKey() {
            return aesKey;
        }

        public String getCipherText() {
            return cipherText;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIv() {
            return iv;
        }

        public void setAesKey(String aesKey) {
            this.aesKey = aesKey;
        }

        public void setCipherText(String cipherText) {
            this.cipherText = cipherText;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }
    }

    private static class DeviceManagerHolder {
        private static DeviceManager instance = new DeviceManager();
    }
}
