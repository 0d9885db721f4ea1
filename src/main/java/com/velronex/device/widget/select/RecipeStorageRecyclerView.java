/*
 * A selectable list of downloaded recipes built on BaseSelectRecyclerView, filled from
 * RecipeResourceDownloader and able to delete the selected recipes' files.
 */
package com.velronex.device.widget.select;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.download.RecipeResourceDownloader;
import app.ui.adapter.BaseSelectAdapter;
import app.ui.adapter.RecipeStorageAdapter;

import com.velronex.device.entity.RecipeStorageEntity;
import com.dalrodor.library.util.FileUtils;

import java.util.List;

/**
 * The downloaded recipes with the room their steps take, largest first; selected ones can be
 * deleted from storage.
 */
public class RecipeStorageRecyclerView extends BaseSelectRecyclerView<RecipeStorageEntity> {

    public RecipeStorageRecyclerView(Context context) {
        super(context);
    }

    public RecipeStorageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseSelectAdapter<RecipeStorageEntity> createAdapter(List<RecipeStorageEntity> items) {
        // Receives the superclass's items list, so the adapter shows exactly what setItems fills
        // in.
        return new RecipeStorageAdapter(getContext(), items);
    }

    /**
     * Reloads the downloaded recipes from storage.
     */
    public void refreshData() {
        // Going through setItems replaces the rows and reports the new count and selection to the
        // listener.
        setItems(RecipeResourceDownloader.getInstance().getDownloadedRecipes());
    }

    /**
     * Deletes the downloaded step files of every selected recipe.
     */
    public void deleteSelected() {
        // Only the files are deleted; the rows stay shown until refreshData reloads the list.
        // Entries without a path are skipped.
        for (RecipeStorageEntity entity : getSelectedItems()) {
            if (entity.getPath() != null) {
                FileUtils.deleteFile(entity.getPath());
            }
        }
    }
}
