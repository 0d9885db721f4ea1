/*
 * Bundles the values sent when checking for a system update, device identity, app package and the
 * current image and app version numbers, with a response whose payload is a SystemUpdateEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.SystemUpdateEntity;

public class SystemUpdateModel {

    /**
     * Has only the implicit no-argument constructor, so every field starts unset, strings as null
     * and both version numbers as 0, until its setter is called; callers fill it field by field.
     */
    public static class Request {
        private String deviceId; //Hardware unique code
        private String deviceSignature; //Signature
        private String appPackageName;  // APP unique code
        private String deviceModel; //Device model
        private String deviceType; //Device type
        /**
         * Plain int, so a version number left unset reads as 0 rather than null.
         */
        private int currentImageVersionCode; //Image current version number
        private int currentAppVersionCode; //App current version number

        public String getAppPackageName() {
            return appPackageName;
        }

        public int getCurrentAppVersionCode() {
            return currentAppVersionCode;
        }

        public int getCurrentImageVersionCode() {
            return currentImageVersionCode;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceSignature() {
            return deviceSignature;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setCurrentAppVersionCode(int currentAppVersionCode) {
            this.currentAppVersionCode = currentAppVersionCode;
        }

        public void setCurrentImageVersionCode(int currentImageVersionCode) {
            this.currentImageVersionCode = currentImageVersionCode;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceSignature(String deviceSignature) {
            this.deviceSignature = deviceSignature;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * NetOTA.getSystemUpdateInfo sends this Request with a token and the Base64 encoded device
     * model, and its listener is typed to SystemUpdateEntity, the payload type declared here.
     */
    public static class Response extends BaseResponse<SystemUpdateEntity> {
    }
}
