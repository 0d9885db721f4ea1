/*
 * Wraps a notification read call whose Request holds one event of any type and whose Response
 * payload is untyped.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class NotificationReadModel {

    public static class Response extends BaseResponse { }

    public static class Request {

        private Object event;

        public Request(Object event) {
            this.event = event;
        }
    }
}
