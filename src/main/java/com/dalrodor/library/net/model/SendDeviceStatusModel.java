/*
 * Pairs the body sent when reporting a device status, a hex command with its timestamp and two
 * extra strings, with a response type whose payload is a plain String.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class SendDeviceStatusModel {

    public static class Request {

        private String extraInfo;
        private String hexCommand;
        private long timestamp;
        private String gaInfo;

        /**
         * Three values go through their setters and gaInfo is assigned directly, but the setters
         * only store their argument, so the result is the same. Any string argument may be null,
         * and the timestamp is stored as given.
         */
        public Request(String hexCommand, long timestamp, String extraInfo, String gaInfo) {
            setHexCommand(hexCommand);
            setTimestamp(timestamp);
            setExtraInfo(extraInfo);
            this.gaInfo = gaInfo;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getGaInfo() {
            return gaInfo;
        }

        public String getHexCommand() {
            return hexCommand;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setGaInfo(String gaInfo) {
            this.gaInfo = gaInfo;
        }

        public void setHexCommand(String hexCommand) {
            this.hexCommand = hexCommand;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }

    public static class Response extends BaseResponse<String> {
    }
}
