/*
 * Defines the add-note call: Request carries a title and note text, and Response wraps
 * RecipeNotes, which holds the single NoteEntity returned.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.net.base.BaseResponse;

public class NoteAddModel {

    public static class Response extends BaseResponse<RecipeNotes> { }

    public static class Request {

        private String title;
        private String note;

        /**
         * No getters or setters exist, so both values are fixed once constructed.
         */
        public Request(String title, String note) {
            this.title = title;
            this.note = note;
        }
    }

    public static class RecipeNotes {
        private NoteEntity recipeNote;

        public NoteEntity getRecipeNote() {
            return recipeNote;
        }

        public void setRecipeNote(NoteEntity recipeNote) {
            this.recipeNote = recipeNote;
        }
    }
}
