/*
 * Pairs a request carrying a single translationId with a BaseResponse typed by BookmarkListEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.BookmarkListEntity;

public class BookmarkModel {

    public static class Request {
        // 食谱ID
        private long translationId;

        /**
         * The class has no getter or setter, so the id is fixed once the request is constructed.
         */
        public Request(long translationId) {
            this.translationId = translationId;
        }
    }

    public static class Response extends BaseResponse<BookmarkListEntity> {
    }
}
