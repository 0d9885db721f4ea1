/*
 * Builds an open-recipe request from an OpenRecipeEntity and pairs it with a string-typed
 * BaseResponse. Four string fields are copied as they are. The entity's execute info is turned
 * into JSON text with Gson at construction, so the request holds a snapshot string rather than the
 * object itself.
 */
package com.dalrodor.library.net.model;

import com.google.gson.Gson;
import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.OpenRecipeEntity;

public class OpenRecipeModel {

    public static class Request {
        private String Command;
        private String CompanionAppId;
        private String CompanionAppName;
        private String DeviceId;
        // 要执行的数据
        private String ExecuteInfo;

        public Request(OpenRecipeEntity entity) {
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppId());
            setDeviceId(entity.getDeviceId());
            setCompanionAppName(entity.getCompanionAppName());
            // A new Gson instance serialises the execute info. If that value is null, Gson yields
            // the text "null" rather than leaving the field null.
            setExecuteInfo(new Gson().toJson(entity.getExecuteInfo()).toString());
        }

        public String getCommand() {
            return Command;
        }

        public String getCompanionAppId() {
            return CompanionAppId;
        }

        public String getCompanionAppName() {
            return CompanionAppName;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public String getExecuteInfo() {
            return ExecuteInfo;
        }

        public void setCommand(String command) {
            Command = command;
        }

        public void setCompanionAppId(String companionAppId) {
            CompanionAppId = companionAppId;
        }

        public void setCompanionAppName(String companionAppName) {
            CompanionAppName = companionAppName;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }

        /**
         * Takes any string as it is, without the Gson conversion that the constructor applies.
         */
        public void setExecuteInfo(String executeInfo) {
            ExecuteInfo = executeInfo;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
