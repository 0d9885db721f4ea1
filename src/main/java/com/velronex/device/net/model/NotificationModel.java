/*
 * Defines notification call types: Response carries a NotificationListEntity, Request holds only a
 * device id fixed at construction, and MarkRequest has no fields at all.
 */
package com.velronex.device.net.model;

import com.velronex.device.entity.NotificationListEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class NotificationModel {

    public static class Response extends BaseResponse<NotificationListEntity> { }

    public static class MarkRequest {

    }

    public static class Request {

        private String deviceId;

        public Request(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
