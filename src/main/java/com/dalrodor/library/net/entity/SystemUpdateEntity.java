/*
 * Describes two update packages, app and image, each as an UpdateInfo. An UpdateInfo carries a
 * download url, a SHA-256 signature string, a device signature and type, a package name, a version
 * code and name, a description and a force flag. It mirrors FirmwareUpdateEntity.FirmwareInfo but
 * adds packageName, and the outer class has no certificate field. Nothing here downloads, verifies
 * or compares versions; the object only carries values from whoever fills it to whoever reads it.
 */
package com.dalrodor.library.net.entity;

public class SystemUpdateEntity {
    /**
     * app and image each stay null until set, so a reader must check each one before use.
     */
    private UpdateInfo app;
    private UpdateInfo image;

    public UpdateInfo getApp() {
        return app;
    }

    public UpdateInfo getImage() {
        return image;
    }

    public void setApp(UpdateInfo app) {
        this.app = app;
    }

    public void setImage(UpdateInfo image) {
        this.image = image;
    }

    public static class UpdateInfo{
        private String description;
        private String deviceSignature;
        private String deviceType;
        /**
         * This is a primitive boolean, so it reads as false when never set.
         */
        private boolean forceUpdate;
        private String packageName;
        private String sha256Signature;
        private String url;
        /**
         * Reads as 0 when never set, while versionName stays null.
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

        public String getPackageName() {
            return packageName;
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

        public void setPackageName(String packageName) {
            this.packageName = packageName;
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
