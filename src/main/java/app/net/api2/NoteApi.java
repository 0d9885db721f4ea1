/*
 * Reads, adds and syncs recipe notes through ApiService2, registering each Call with
 * NetHelper.insertCall before enqueueing it. addNote and getNotes first check
 * UserManager.deviceIsLogin(). When the device is not logged in they return without sending any
 * request, so the callback is never invoked. syncNotes skips that check.
 */
package app.net.api2;

import com.velronex.device.net.model.NoteAddModel;
import com.velronex.device.net.model.NoteListModel;
import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;

import app.net.ApiService2;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.List;

public class NoteApi {
    /**
     * Takes a plain Retrofit Callback instead of an OnCallBack, so the caller receives the raw
     * Response. The Void body type means nothing is parsed from the reply.
     */
    public static final void addNote(long recipeId, long noteId, String subject, String note, Callback callback) {
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }

        String bearer = UserManager.getInstance().getToken();
        Call<Void> apiCall = NetHelper.getInstance().getRetrofit().create(ApiService2.class)
                .addNote(recipeId, noteId, bearer, new NoteAddModel.Request(subject, note));
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(callback);
    }

    public static final void getNotes(long recipeId, OnCallBack<NoteListModel.RecipeNotes> callBack) {
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }
        String bearer = UserManager.getInstance().getToken();
        Call apiCall = NetHelper.getInstance().getRetrofit().create(ApiService2.class).getNotes(recipeId, bearer);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }

    public static final void syncNotes(List<NoteEntity> notes, OnCallBack<NoteListModel.RecipeNotes> callBack) {
        String bearer = UserManager.getInstance().getToken();
        // The NoteEntity list is sent as the request body as given, and no login check comes
        // first.
        Call apiCall = NetHelper.getInstance().getRetrofit().create(ApiService2.class).syncNotes(bearer, notes);
        NetHelper.getInstance().insertCall(apiCall);
        apiCall.enqueue(new NetCallBack<>(callBack));
    }
}
