/*
 * Defines only a request type, holding a single long timestamp set at construction.
 */
package com.dalrodor.library.net.model;

public class OTAPackageModel {

    public static class Request {
        // 时间戳
        private long timestamp;

        public Request(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
