/*
 * Holds the custom name sent when renaming a device, with a response whose payload is a String.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class SetDeviceNameModel {

    public static class Request {
        /**
         * DeviceCustomName : string
         */

        private String DeviceCustomName;

        /**
         * Stores the name through the setter unchanged in the field DeviceCustomName, which keeps
         * its capitalized name.
         */
        public Request(String deviceCustomName) {
            setDeviceCustomName(deviceCustomName);
        }

        public String getDeviceCustomName() {
            return DeviceCustomName;
        }

        public void setDeviceCustomName(String DeviceCustomName) {
            this.DeviceCustomName = DeviceCustomName;
        }

    }

    public static class Response extends BaseResponse<String> {
    }
}
