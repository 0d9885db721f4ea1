/*
 * Routes bookmark calls to one of two API classes. Each method asks DeviceConfig.useApiV1() at
 * call time and forwards its arguments and callback unchanged, to app.net.api when true and to
 * app.net.api2 otherwise.
 */
package app.net;

import app.download.DeviceConfig;

import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.dalrodor.library.net.listener.OnCallBack;

import java.util.List;

/**
 * wrap of different versions APIs
 */
public class BookmarkApi {
    /**
     * Forwards to addBookmark on the chosen class, so the callback receives that call's
     * BookmarkListEntity.
     */
    public static void fetchBookmark(final long recipeId, final OnCallBack<BookmarkListEntity> callBack) {
        if (DeviceConfig.useApiV1()) {
            app.net.api.BookmarkApi.addBookmark(recipeId, callBack);
        } else {
            app.net.api2.BookmarkApi.addBookmark(recipeId, callBack);
        }
    }

    public static void fetchBookmarks(final OnCallBack<BookmarkListEntity> callBack) {
        if (DeviceConfig.useApiV1()) {
            app.net.api.BookmarkApi.getBookmarks(callBack);
        } else {
            app.net.api2.BookmarkApi.getBookmarks(callBack);
        }
    }

    /**
     * The list goes through as given, with no check here for empty or null.
     */
    public static void syncBookmarks(final List<BookmarkSyncModel.Request> bookmarks, final OnCallBack<BookmarkListEntity> callBack) {
        if (DeviceConfig.useApiV1()) {
            app.net.api.BookmarkApi.syncBookmarks(bookmarks, callBack);
        } else {
            app.net.api2.BookmarkApi.syncBookmarks(bookmarks, callBack);
        }
    }

    /**
     * remove bookmark
     */
    public static void removeBookmark(long bookmarkId, final OnCallBack<BookmarkListEntity> callBack) {
        // The flag is read again on each call, so a change between calls can send an add and its
        // later remove to different API versions.
        if (DeviceConfig.useApiV1()) {
            app.net.api.BookmarkApi.deleteBookmark(bookmarkId, callBack);
        } else {
            app.net.api2.BookmarkApi.deleteBookmark(bookmarkId, callBack);
        }
    }
}
