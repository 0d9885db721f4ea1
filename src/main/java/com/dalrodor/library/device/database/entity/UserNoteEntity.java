/*
 * Maps a user's note between the Note model and this storage entity, adding the owning user id and
 * a sync status to the fields inherited from NoteEntity. fromModel and toModel copy the same seven
 * values in opposite directions.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Note;

public class UserNoteEntity extends NoteEntity
{
    private Integer status;

    private Long userId;

    public UserNoteEntity()
    {
    }

    public UserNoteEntity(Note userNote)
    {
        fromModel(userNote);
    }

    /**
     * A null note leaves every field as it was, so new UserNoteEntity(null) ends up the same as a
     * no-argument construction.
     */
    public void fromModel(Note note)
    {
        if (note != null)
        {
            userId = note.getUserId();
            recipeTranslationId = note.getRecipeTranslationId();
            stepTranslationId = note.getStepTranslationId();
            title = note.getTitle();
            // this.note is required here because the parameter named note shadows the inherited
            // String field.
            this.note = note.getNote();
            lastUpdated = note.getLastUpdated();
            status = note.getStatus();
        }
    }

    public Integer getStatus()
    {
        return status;
    }

    public Long getUserId()
    {
        return userId;
    }


    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public Note toModel()
    {
        Note note = new Note();

        note.setUserId(userId);
        note.setRecipeTranslationId(recipeTranslationId);
        note.setStepTranslationId(stepTranslationId);
        note.setTitle(title);
        // The local variable note shadows the field as well, so this.note is what reads the text.
        note.setNote(this.note);
        note.setLastUpdated(lastUpdated);
        note.setStatus(status);

        return note;
    }

    public static class Status
    {
        public final static int SYNC = 0;

        public final static int LOCAL_ADD = 1;
    }
}
