/*
 * Stores recipe-step notes in the local database and keeps them in step with the server for the
 * signed-in user. saveNote writes a note locally and, when online and logged in, posts it and
 * resets its status on success. pullNotes sends the notes from NoteListQuery to the server, then
 * replaces all of the user's local notes with the returned set and removes the guest's notes. The
 * replace methods delete first and then insert the new rows as SYNC through the command and
 * invoker classes, so an empty server list leaves no rows.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import app.net.api2.NoteApi;
import app.recipe.query.NoteListQuery;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.net.model.NoteListModel;
import com.dalrodor.device.library.database.dao.NoteDao;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.NoteCommand;
import com.dalrodor.library.device.database.command.UserNoteEntityCommand;
import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.device.database.entity.UserNoteEntity;
import com.dalrodor.library.device.database.receiver.NoteReceiver;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteManager {
    private Context context;
    /**
     * Shared database session taken from DBManager; every query and raw SQL statement here goes
     * through it.
     */
    private DaoSession session;

    public NoteManager() {
        if (session == null) {
            session = DBManager.getInstance().getSession();
        }
        if (context == null) {
            context = DeviceApplication.getContext();
        }
    }

    public static NoteManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static NoteManager instance = new NoteManager();
    }

    /**
     * Deletes every note stored under the guest id; executeDeleteWithoutDetachingEntities leaves
     * any cached entity objects in greenDAO's identity scope.
     */
    public void clearGuestNotes() {
        RxHelper.single(emitter -> {
            session.getNoteDao()
                    .queryBuilder()
                    .where(NoteDao.Properties.UserId.eq(UserManager.getInstance().getGuestId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        });
    }

    public void resetNoteStatus(long recipeTranslationId, long stepTranslationId) {
        RxHelper.single(emitter -> {
            // Raw SQL sets the status to 0 for every row of this recipe and step, for any user,
            // with the ids bound as string parameters.
            final String sql = "UPDATE NOTE    SET " + NoteDao.Properties.Status.columnName + " = ?  WHERE "
                    + NoteDao.Properties.RecipeTranslationId.columnName + " = ? AND         "
                    + NoteDao.Properties.StepTranslationId.columnName + " = ? ";
            session.getDatabase().execSQL(sql, new String[]{"0", "" + recipeTranslationId, "" + stepTranslationId});
        });
    }

    /**
     *
     * @param recipeTranslationId 食譜 ID
     * @param stepId 步驟 ID
     * @param title 標題
     * @param note 筆記內容
     */
    public void saveNote(long recipeTranslationId, long stepId, String title, String note) {
        // Only a logged-out save with both fields empty deletes the guest's note; a logged-in save
        // with empty fields still inserts a row with those empty values and posts it.
        if(!UserManager.getInstance().deviceIsLogin() && TextUtils.isEmpty(title) && TextUtils.isEmpty(note)) {
            deleteLocalNote(recipeTranslationId, stepId);
        } else {
            insertLocalNote(recipeTranslationId, stepId, title, note);
        }

        // Guests keep notes locally only; the server is contacted just when logged in and online.
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        // The server call starts while the local insert is still queued. The status reset runs only
        // on a successful HTTP response.
        NoteApi.addNote(recipeTranslationId, stepId, title, note, new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                LogUtils.Stan("onFailure " + throwable.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A response with an error status leaves the local row as LOCAL_ADD; a failure
                // callback only logs.
                if (response.isSuccessful()) {
                    resetNoteStatus(recipeTranslationId, stepId);
                }
            }
        });
    }

    /**
     * Deletes all stored notes of one recipe, for every user, then inserts the given ones as SYNC
     * for the current user; it does nothing when logged out.
     */
    public void replaceRecipeNotes(long recipeTranslationId, List<NoteEntity> newItems) {
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }
        RxHelper.single(emitter -> {
            session.getNoteDao()
                    .queryBuilder()
                    .where(NoteDao.Properties.RecipeTranslationId.eq(recipeTranslationId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // A null or empty list still clears the recipe's notes.
            if (newItems == null || newItems.isEmpty()) {
                return;
            }
            long userId = UserManager.getInstance().getUserId();
            List noteModels = new ArrayList<>();
            for (NoteEntity entity : newItems) {
                noteModels.add(entity.toModel(userId, UserNoteEntity.Status.SYNC));
            }
            NoteReceiver noteReceiver = new NoteReceiver();
            NoteCommand command = new NoteCommand(noteReceiver);
            Invoker invoker = new Invoker<>(command);
            invoker.insert(noteModels);
        });
    }

    /**
     * Always deletes under the guest id, matching the logged-out path of saveNote that calls it.
     */
    public void deleteLocalNote(Long recipeTranslationId, Long stepTranslationId) {
        RxHelper.single(emitter -> {
            long userId = UserManager.getInstance().getGuestId();
            session.getNoteDao()
                    .queryBuilder()
                    .where(NoteDao.Properties.RecipeTranslationId.eq(recipeTranslationId)
                            , NoteDao.Properties.StepTranslationId.eq(stepTranslationId)
                            , NoteDao.Properties.UserId.eq(userId)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        });
    }

    /**
     * Builds a new note for the current user id, stamped with the client UTC time and marked
     * LOCAL_ADD until the server confirms it.
     */
    public void insertLocalNote(Long recipeTranslationId, Long stepTranslationId, String title, String note) {
        RxHelper.single(emitter -> {
            NoteReceiver noteReceiver = new NoteReceiver();
            UserNoteEntityCommand noteCommand = new UserNoteEntityCommand(noteReceiver);
            Invoker invoker = new Invoker<>(noteCommand);

            UserNoteEntity newEntity = new UserNoteEntity();
            newEntity.setRecipeTranslationId(recipeTranslationId);
            newEntity.setStepTranslationId(stepTranslationId);
            newEntity.setTitle(title);
            newEntity.setNote(note);
            newEntity.setUserId(UserManager.getInstance().getUserId());
            newEntity.setLastUpdated(TimeUtils.clientGetUTC());
            newEntity.setStatus(UserNoteEntity.Status.LOCAL_ADD);

            invoker.insert(newEntity);
        });
    }

    /**
     * Replaces all of the current user's stored notes, LOCAL_ADD rows included, with the given
     * server list marked SYNC.
     */
    public void replaceUserNotes(List<NoteEntity> newItems) {
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }

        RxHelper.single(emitter -> {
            long userId = UserManager.getInstance().getUserId();

            session.getNoteDao()
                    .queryBuilder()
                    .where(NoteDao.Properties.UserId.eq(userId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            if (newItems == null || newItems.isEmpty()) {
                return;
            }

            List noteModels = new ArrayList<>();
            for (NoteEntity entity : newItems) {
                noteModels.add(entity.toModel(userId, UserNoteEntity.Status.SYNC));
            }

            NoteReceiver noteReceiver = new NoteReceiver();
            NoteCommand command = new NoteCommand(noteReceiver);
            Invoker invoker = new Invoker<>(command);
            invoker.insert(noteModels);
        });
    }

    /**
     * Requires login and network; the query runs first, and its result is the payload of the
     * server sync.
     */
    public void pullNotes() {
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        RxHelper.single(new NoteListQuery(UserManager.getInstance().getUserId()), new RxHelper.BaseSingleObserver<List<NoteEntity>>() {
            @Override
            public void onSuccess(List<NoteEntity> doNotSyncNotes) {
                NoteApi.syncNotes(doNotSyncNotes, new OnCallBack<NoteListModel.RecipeNotes>() {
                    @Override
                    public void onResponse(String errorMessage, NoteListModel.RecipeNotes data) {
                        // The user's notes are replaced before the guest notes are cleared; on a
                        // failed sync both steps are skipped and local notes stay as they were.
                        NoteManager.this.replaceUserNotes(data.getRecipeNotes());
                        NoteManager.this.clearGuestNotes();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
            }
        });
    }

}
