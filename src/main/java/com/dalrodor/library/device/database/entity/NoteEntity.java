/*
 * Carries a step note between screens and storage. Its fields are protected, so code in this
 * package or in a subclass can set them directly. Only the conversion to a Note row is shown, and
 * there owner and status come from the caller rather than from the entity.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.Note;

import java.io.Serializable;

/**
 * A note the user wrote on a recipe step; recipe and step are named by their translation ids.
 */
public class NoteEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Long recipeTranslationId;

    protected Long stepTranslationId;

    protected String title;

    protected String note;

    /**
     * Kept as text and passed into the row unchanged.
     */
    protected String lastUpdated;

    public Long getRecipeTranslationId() {
        return recipeTranslationId;
    }

    public void setRecipeTranslationId(Long recipeTranslationId) {
        this.recipeTranslationId = recipeTranslationId;
    }

    public Long getStepTranslationId() {
        return stepTranslationId;
    }

    public void setStepTranslationId(Long stepTranslationId) {
        this.stepTranslationId = stepTranslationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Row for the given owner and sync status (0 for a copy that matches the server).
     */
    public Note toModel(long userId, int status) {
        // The row key is always null; title, note and lastUpdated are passed as they are, nulls
        // included.
        return new Note(null, userId, recipeTranslationId, stepTranslationId, title, note, lastUpdated, status);
    }
}
