/*
 * Callbacks NotePresenter uses to show a step's note, its update time as a UTC string, whether a
 * note exists, and the editor.
 */
package com.velronex.device.fragments.guidecook.presenter;

import com.dalrodor.library.device.database.entity.NoteEntity;

/**
 * view for step note
 */
public interface NoteView extends MvpView {

    void showNote(NoteEntity note);

    void showUpdateTime(String utcTime);

    void setNoteExists(boolean isExist);

    void showEditor();

    void refreshNoteView();
}
