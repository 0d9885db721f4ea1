/*
 * Pairs a bookmark sync request with a response whose payload type is BookmarkListEntity. Request
 * holds a translation id, a boolean status and a lastUpdated timestamp kept as a String, so its
 * format is decided entirely by whoever builds the request.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class BookmarkSyncModel {

    public static class Response extends BaseResponse<BookmarkListEntity> { }

    public static class Request {

        private long translationId;
        private boolean status;
        private String lastUpdated;

        /**
         * The no-arg form leaves translationId at 0, status false and lastUpdated null until the
         * setters are called.
         */
        public Request() {

        }

        public Request(long translationId, boolean status, String lastUpdated) {
            this.translationId = translationId;
            this.status = status;
            this.lastUpdated = lastUpdated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public long getTranslationId() {
            return translationId;
        }

        public boolean isStatus() {
            return status;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setTranslationId(long translationId) {
            this.translationId = translationId;
        }
    }
}
