/*
 * Holds the content of a note (title, text, last-updated string and the recipe or step translation
 * ids it is attached to) without any owner or status, and builds a Note model once the caller
 * supplies a user id and a status. The fields are protected, so subclasses can access them
 * directly.
 */
package com.dalrodor.library.device.database.info;

import com.dalrodor.library.device.database.model.Note;

import java.io.Serializable;

public class NoteInfo implements Serializable
{
    protected String lastUpdated;

    protected String note;

    protected Long recipeTranslationId;

    protected Long stepTranslationId;

    protected String title;

    public NoteInfo()
    {
    }

    public NoteInfo(long userId, int status)
    {
        toModel(userId, status);
    }

    public String getLastUpdated()
    {
        return lastUpdated;
    }

    public String getNote()
    {
        return note;
    }

    public Long getRecipeTranslationId()
    {
        return recipeTranslationId;
    }

    public Long getStepTranslationId()
    {
        return stepTranslationId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setLastUpdated(String lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setRecipeTranslationId(Long recipeTranslationId)
    {
        this.recipeTranslationId = recipeTranslationId;
    }

    public void setStepTranslationId(Long stepTranslationId)
    {
        this.stepTranslationId = stepTranslationId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Creates a new Note on each call; userId and status are passed in because this object stores
     * neither, and every other field is copied as is, so lastUpdated stays a string.
     */
    public Note toModel(long userId, int status)
    {
        Note userNote = new Note();

        userNote.setUserId(userId);
        userNote.setRecipeTranslationId(recipeTranslationId);
        userNote.setStepTranslationId(stepTranslationId);
        userNote.setTitle(title);
        userNote.setNote(note);
        userNote.setLastUpdated(lastUpdated);
        userNote.setStatus(status);

        return userNote;
    }
}
