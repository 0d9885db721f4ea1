/*
 * Describes available firmware for two targets, esp and mcu, each as a FirmwareInfo, plus a shared
 * caCertificate string. A FirmwareInfo bundles a download url, a SHA-256 signature string, a
 * device signature and type, a version code and name, a description and a force flag. The class
 * only stores what it is given: it fetches, verifies and compares nothing, so callers decide how
 * to use the signatures and version codes.
 */
package com.dalrodor.library.net.entity;

public class FirmwareUpdateEntity {
    private String caCertificate;
    /**
     * Both esp and mcu stay null until setEsp or setMcu is called, because nothing here assigns a
     * default.
     */
    private FirmwareInfo esp;
    private FirmwareInfo mcu;

    public String getCaCertificate() {
        return caCertificate;
    }

    public FirmwareInfo getEsp() {
        return esp;
    }

    public FirmwareInfo getMcu() {
        return mcu;
    }

    public void setCaCertificate(String caCertificate) {
        this.caCertificate = caCertificate;
    }

    public void setEsp(FirmwareInfo esp) {
        this.esp = esp;
    }

    public void setMcu(FirmwareInfo mcu) {
        this.mcu = mcu;
    }

    public static class FirmwareInfo {
        private String description;
        private String deviceSignature;
        private String deviceType;
        /**
         * This is a primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean forceUpdate;
        private String sha256Signature;
        private String url;
        /**
         * This primitive int reads as 0 when never set, unlike versionName, which stays null.
         */
        private int versionCode;
        private String versionName;

        public String getDescription() {
            return description;
        }

        public String getDeviceSignature() {
            return deviceSignature;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getSha256Signature() {
            return sha256Signature;
        }

        public String getUrl() {
            return url;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDeviceSignature(String deviceSignature) {
            this.deviceSignature = deviceSignature;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setSha256Signature(String sha256Signature) {
            this.sha256Signature = sha256Signature;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
