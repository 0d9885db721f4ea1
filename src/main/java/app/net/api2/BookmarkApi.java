/*
 * Wraps the bookmark endpoints of ApiService2 in static helpers. Each one reads the current user's
 * access token, sends it with a "Bearer " prefix and enqueues the Retrofit call asynchronously.
 * The result reaches the caller's OnCallBack through a NetCallBack. No null check guards
 * getUserEntity() before getAccessToken() is read, so a user entity must be present. None of these
 * calls is handed to NetHelper.insertCall.
 */
package app.net.api2;

import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.BookmarkModel;
import com.dalrodor.library.net.utils.UserManager;

import app.net.ApiService2;

import java.util.List;

public final class BookmarkApi {

    public static void addBookmark(long id, OnCallBack<BookmarkListEntity> callBack) {
        String bearer = UserManager.getInstance().getUserEntity().getAccessToken();
        // A new ApiService2 proxy is created for every request. The "Bearer " prefix is added
        // here, while the other API classes pass UserManager.getToken() without adding one.
        NetHelper.getInstance().getRetrofit().create(ApiService2.class).addBookmark("Bearer "+bearer,
                new BookmarkModel.Request(id))
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void getBookmarks(OnCallBack<BookmarkListEntity> callBack) {
        String bearer = UserManager.getInstance().getUserEntity().getAccessToken();
        NetHelper.getInstance().getRetrofit().create(ApiService2.class).getBookmarks("Bearer "+bearer)
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void syncBookmarks(List<BookmarkSyncModel.Request> requests, OnCallBack<BookmarkListEntity> callBack) {
        String bearer = UserManager.getInstance().getUserEntity().getAccessToken();
        // The whole list of sync requests goes as one request body, and the answer uses the same
        // BookmarkListEntity type as add and get.
        NetHelper.getInstance().getRetrofit().create(ApiService2.class).syncBookmarks("Bearer "+bearer,requests)
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void deleteBookmark(long recipeId, OnCallBack<BookmarkListEntity> callBack) {
        // The id is taken as recipeId and sent as the second argument after the bearer value, with
        // no request body.
        String bearer = UserManager.getInstance().getUserEntity().getAccessToken();
        NetHelper.getInstance().getRetrofit().create(ApiService2.class).deleteBookmark("Bearer "+bearer,recipeId)
                .enqueue(new NetCallBack<>(callBack));
    }
}
