/*
 * Manages the note for one recipe step. bind records the recipe and step, starts a sync of all the
 * user's local notes, and loads the current step's note from the local store. The sync reads every
 * local note and uploads it, replacing the stored notes with the server's reply; if the local read
 * fails, it fetches the recipe's notes from the server, stores them and reloads the step note. The
 * note field drives setNoteExists, showNote and the refresh in saveNote.
 */
package com.velronex.device.fragments.guidecook.presenter;

import android.text.TextUtils;

import app.net.api2.NoteApi;
import app.recipe.query.NoteListQuery;
import app.core.common.recipe.query.QueryObserver;
import app.recipe.query.UserNoteQuery;
import app.sync.NoteManager;

import com.velronex.device.net.model.NoteListModel;
import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.device.database.entity.UserNoteEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NotePresenter implements NoteContract {

    private NoteDisplayView view;
    private long recipeId;
    private long stepId;
    /**
     * Holds a blank NoteEntity while a query is pending, then the loaded note. It is null when the
     * note is absent, empty or failed to load.
     */
    private NoteEntity note;

    public NotePresenter(MvpView view) {
        if (view == null) {
            return;
        }
        if (view instanceof NoteDisplayView) {
            this.view = (NoteDisplayView) view;
        }
    }

    /**
     * Sends the whole list through NoteApi.syncNotes. A reply replaces the user's stored notes
     * with the server's notes; on failure nothing changes.
     */
    private void uploadNotes(final List<NoteEntity> notes) {

        NoteApi.syncNotes(notes, new OnCallBack<NoteListModel.RecipeNotes>() {
            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onResponse(String serveTime, NoteListModel.RecipeNotes response) {

                NoteManager.getInstance().replaceUserNotes(response.getRecipeNotes());
            }
        });

    }

    private void notifyNoteExists(boolean isExist) {
        if (view != null) {
            view.setNoteExists(isExist);
        }

    }

    /**
     * Replaces the stored notes for recipeId with the server's notes, then runs loadLocalNote
     * again so the view shows the fetched note for the current step.
     */
    private void fetchRemoteNotes() {
        NoteApi.getNotes(recipeId, new OnCallBack<NoteListModel.RecipeNotes>() {
            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onResponse(String serveTime, NoteListModel.RecipeNotes response) {

                NoteManager.getInstance().replaceRecipeNotes(recipeId, response.getRecipeNotes());
                loadLocalNote();
            }
        });
    }

    /**
     * Resets the view to no note before the query, so the indicator from the previous step does
     * not stay visible. A note counts as existing when it has a non-empty body or title: a title
     * "Tip" with an empty body counts, but both empty does not.
     */
    private void loadLocalNote() {
        notifyNoteExists(false);
        note = new NoteEntity();
        Observable.create(new UserNoteQuery(UserManager.getInstance().getUserId(), recipeId, stepId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new QueryObserver<UserNoteEntity>() {
                    @Override
                    public void onNext(UserNoteEntity entity) {
                        note = entity;
                        if (note != null && (!TextUtils.isEmpty(note.getNote()) || !TextUtils.isEmpty(note.getTitle()))) {
                            notifyNoteExists(true);
                        } else {
                            note = null;
                            notifyNoteExists(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        note = null;
                        notifyNoteExists(false);
                    }
                });
    }

    /**
     * Reads all of the user's local notes. Success uploads them; failure falls back to
     * fetchRemoteNotes.
     */
    private void loadLocalNotes() {
        Single.create(new NoteListQuery(UserManager.getInstance().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<NoteEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<NoteEntity> noteEntities) {
                        uploadNotes(noteEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetchRemoteNotes();
                    }
                });
    }

    public void detach() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * Switching steps keeps recipeId and only reloads the step note, with no sync.
     */
    public void setStepId(long id) {
        this.stepId = id;
        loadLocalNote();
    }

    /**
     * Both loads run at the same time. If the remote fallback runs, loadLocalNote runs a second
     * time after the fetch.
     */
    public void bind(long recipeId, long stepId) {

        this.recipeId = recipeId;
        this.stepId = stepId;

        // upload local notes, or fetch the remote ones on failure
        loadLocalNotes();
        // find current note
        loadLocalNote();
    }

    /**
     * Writes the note locally, then syncs and reloads. Both loads finish later on the main thread.
     * By the check below, loadLocalNote has already set note to a fresh NoteEntity, so the refresh
     * runs whenever a view is attached.
     */
    public void saveNote(final String title, final String message) {
        NoteManager.getInstance().saveNote(recipeId, stepId, title, message);

        loadLocalNotes();
        loadLocalNote();

        if (note != null && view != null) {
            view.showUpdateTime(TimeUtils.clientGetUTC());
            view.refreshNoteView();
        }
    }

    public void editNote() {
        if (view != null) {
            view.showEditor();
        }
    }

    /**
     * Skipped while stepId is 0. The note may be null, and the view receives it as is.
     */
    public void showCurrentNote() {
        if (view != null && stepId != 0) {
            view.showNote(note);
        }
    }
}
