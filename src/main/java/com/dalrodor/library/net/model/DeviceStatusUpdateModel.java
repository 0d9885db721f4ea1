/*
 * Builds a device status report. Request holds a device id and an optional DeviceStatusModel, and
 * Response is a BaseResponse with a string payload. The device id is set only through the
 * constructor and has no accessor. The status object is attached afterwards with setDeviceStatus.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class DeviceStatusUpdateModel {

    public static class DeviceStatusModel {
        private String lastCommand;
        /**
         * The timestamp is kept as a string, and no format is imposed here.
         */
        private String lastCommandTimestamp;
        /**
         * This is a boxed Integer, so an unset page stays null, whereas recipeId and stepId are
         * primitive longs that default to 0.
         */
        private Integer pageId;
        private long recipeId;
        private long stepId;

        public String getLastCommand() {
            return this.lastCommand;
        }

        public String getLastCommandTimestamp() {
            return this.lastCommandTimestamp;
        }

        public Integer getPageId() {
            return this.pageId;
        }

        public long getRecipeId() {
            return this.recipeId;
        }

        public long getStepId() {
            return this.stepId;
        }

        public void setLastCommand(String lastCommand) {
            this.lastCommand = lastCommand;
        }

        public void setLastCommandTimestamp(String lastCommandTimestamp) {
            this.lastCommandTimestamp = lastCommandTimestamp;
        }

        public void setPageId(Integer pageId) {
            this.pageId = pageId;
        }

        public void setRecipeId(long recipeId) {
            this.recipeId = recipeId;
        }

        public void setStepId(long stepId) {
            this.stepId = stepId;
        }
    }

    public static class Request {

        /**
         * Stays null until setDeviceStatus is called; the object is held by reference, not copied.
         */
        private DeviceStatusModel deviceStatus;
        // 设备ID
        private String deviceId;

        public Request(String deviceId) {
            this.deviceId = deviceId;
        }

        public DeviceStatusModel getDeviceStatus() {
            return this.deviceStatus;
        }

        public void setDeviceStatus(DeviceStatusModel deviceStatus) {
            this.deviceStatus = deviceStatus;
        }
    }

    public static class Response extends BaseResponse<String> {
    }

}
