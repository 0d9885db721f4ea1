/*
 * Describes the note list response, whose RecipeNotes payload wraps a list of NoteEntity objects.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.net.base.BaseResponse;

import java.util.List;

public class NoteListModel {

    public static class Response extends BaseResponse<RecipeNotes> { }

    public static class RecipeNotes {
        /**
         * Stays null until set, so callers cannot assume an empty list.
         */
        private List<NoteEntity> recipeNotes;

        public List<NoteEntity> getRecipeNotes() {
            return recipeNotes;
        }

        public void setRecipeNotes(List<NoteEntity> recipeNotes) {
            this.recipeNotes = recipeNotes;
        }
    }
}
