/*
 * Wraps the bookmark calls of ApiService: add, list, sync and delete. Each static method reads the
 * access token from UserManager's current user entity and prefixes it with "Bearer ". It then
 * builds a Retrofit instance through NetHelper with the default EncryptConverterFactory and a
 * CallAdapterFactory, creates the ApiService proxy, and enqueues the call asynchronously. The
 * caller's OnCallBack is wrapped in a NetCallBack with a new CookConfig and receives a
 * BookmarkListEntity. A user must already be loaded in UserManager, because the token is read
 * straight from getUserEntity().
 */
package app.net.api;

import app.net.ApiService;
import app.net.CallAdapterFactory;
import app.net.CookConfig;
import app.net.convert.EncryptConverterFactory;

import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.BookmarkModel;
import com.dalrodor.library.net.utils.UserManager;

import java.util.List;

public class BookmarkApi {

    /**
     * Only the recipe id goes into BookmarkModel.Request; the service decides which user owns the
     * bookmark from the bearer value.
     */
    public static void addBookmark(long recipeId, OnCallBack<BookmarkListEntity> callback) {
        String bearerToken = UserManager.getInstance().getUserEntity().getAccessToken();

        // A fresh Retrofit and service proxy are built on every call. The default factory encrypts
        // the request body and decrypts the response; its Gson turns JSON null strings into "".
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .createBookmark("Bearer " + bearerToken, new BookmarkModel.Request(recipeId))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    public static void getBookmarks(OnCallBack<BookmarkListEntity> callback) {
        String bearerToken = UserManager.getInstance().getUserEntity().getAccessToken();

        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .getBookmarks("Bearer " + bearerToken)
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * The list is passed through as given, so an empty list is still sent as an encrypted empty
     * JSON array.
     */
    public static void syncBookmarks(List<BookmarkSyncModel.Request> request, OnCallBack<BookmarkListEntity> callback) {
        String bearerToken = UserManager.getInstance().getUserEntity().getAccessToken();

        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .syncBookmarkList("Bearer " + bearerToken, request)
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * The bookmark is identified by its bookmark id, not by the recipe id used in addBookmark.
     */
    public static void deleteBookmark(long bookmarkId, OnCallBack<BookmarkListEntity> callback) {
        String bearerToken = UserManager.getInstance().getUserEntity().getAccessToken();

        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .deleteBookmark("Bearer " + bearerToken, bookmarkId)
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }
}
