/*
 * Adds, lists and deletes recipe bookmarks for the logged-in user, and each method returns a
 * BookmarkListEntity to the listener. Each method reads the access token from UserManager and
 * sends it as "Bearer " plus the token. It then registers the call with NetHelper through
 * insertCall and only after that enqueues it.
 */
package com.dalrodor.library.net.request;

import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.BookmarkModel;
import com.dalrodor.library.net.utils.UserManager;

import retrofit2.Call;

public class NetBookmark {
    /**
     * No login check is made here. The token is read from UserManager's user entity as is, so a
     * null token is sent as "Bearer null".
     */
    public static void addBookmark(long recipeId, OnCallBack<BookmarkListEntity> listener) {
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        Call call = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class).postAddBookmark("Bearer " + token, new BookmarkModel.Request(recipeId));
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(listener));
    }

    public static void getBookmarks(OnCallBack<BookmarkListEntity> listener) {
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        Call call = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class).getBookmarks("Bearer " + token);
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(listener));
    }

    /**
     * recipeId is passed to deleteBookmark as a separate argument, whereas addBookmark wraps it in
     * a BookmarkModel.Request body.
     */
    public static void deleteBookmark(long recipeId, OnCallBack<BookmarkListEntity> listener) {
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        Call call = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class).deleteBookmark("Bearer " + token,recipeId);
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(listener));
    }
}
