/*
 * Holds a page of bookmarks on top of the paging data inherited from BasePageResponse. Each entry
 * pairs a translation id with a lastUpdated string, and both the outer class and each entry
 * declare Serializable.
 */
package com.dalrodor.library.net.entity;

import com.dalrodor.library.net.base.BasePageResponse;

import java.io.Serializable;
import java.util.List;

public class BookmarkListEntity extends BasePageResponse implements Serializable {
    /**
     * Null until setBookmarks is called, and the getter returns this same list reference.
     */
    private List<BookmarkEntity> bookmarks;

    public List<BookmarkEntity> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(List<BookmarkEntity> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public static class BookmarkEntity implements Serializable {
        protected long translationId;
        protected String lastUpdated;

        /**
         * The no-argument constructor leaves translationId at 0 and lastUpdated null.
         */
        public BookmarkEntity() {
        }

        public BookmarkEntity(long translationId, String lastUpdated) {
            this.translationId = translationId;
            this.lastUpdated = lastUpdated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public long getTranslationId() {
            return translationId;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public void setTranslationId(long translationId) {
            this.translationId = translationId;
        }
    }
}
