/*
 * Abstract recipe list that takes its adapter from subclasses and keeps the list it hands to that
 * adapter, so status updates and removals can find rows by position. createAdapter is called from
 * the constructor, before any subclass field is initialized, so an override sees entities as null
 * and cannot rely on its own fields. Image loading through GlideUtils is paused while the list
 * scrolls and resumed once it is idle. As a RecipeTaskView it receives download status changes and
 * refreshes every row with the matching translation id through a partial payload.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.recipe.download.RecipeTaskView;
import app.ui.adapter.BaseRecipeAdapter;

import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.interfaces.OnRecipeClickListener;
import com.velronex.device.interfaces.OnRecipeMenuClickListener;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.glide.GlideUtils;

import java.util.List;

public abstract class RecipeBaseRecyclerView<T extends RecyclerRecipeEntity> extends RecyclerView implements RecipeTaskView {
    protected BaseRecipeAdapter adapter;
    protected List<T> entities;

    public RecipeBaseRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecipeBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecipeBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        adapter = createAdapter();
        setAdapter(adapter);
        setHasFixedSize(true);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                GlideUtils loader = GlideUtils.getInstance(getContext());
                if (newState == SCROLL_STATE_IDLE) {
                    loader.resumeRequests();
                } else {
                    loader.pauseRequests();
                }
            }
        });
        // Keeps up to 20 off-screen item views ready to reattach without rebinding.
        setItemViewCacheSize(20);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Updates the download status and progress of every entry with the given translation id.
     * @param id        translationId
     * @param status    download status
     * @param progress  a negative value is left out of the refresh payload
     */
    @Override
    public void onStatusChanged(long id, int status, int progress) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // One payload is shared by all matching rows. Passing it to notifyItemChanged lets an
        // adapter that reads payloads update only these fields.
        Bundle refreshPayLoad = new Bundle();
        refreshPayLoad.putLong("key_recipe_translation_id", id);
        refreshPayLoad.putInt("key_recipe_status", status);
        if (progress >= 0) {
            refreshPayLoad.putInt("key_recipe_progress", progress);
        }
        for (int i = 0; i < entities.size(); i++) {
            T recipeEntity = entities.get(i);
            LogUtils.Jacob("recipeEntity.TranslationId:" + recipeEntity.getTranslationId());
            LogUtils.Jacob("translationId:" + id);
            // More than one entry can share a translation id; each match is updated and refreshed.
            // The progress is stored on the entity even when it is negative; only the payload
            // leaves it out.
            if (recipeEntity.getTranslationId() == id) {
                LogUtils.Jacob("for.translationId:" + id);
                LogUtils.Jacob("status:" + status);
                LogUtils.Jacob("progress:" + progress);
                recipeEntity.setDownloaded(status);
                recipeEntity.setProgress(progress);
                // Status 11 sets the favorite flag and 12 clears it; any other status leaves the
                // flag unchanged.
                if (status == 11) {
                    recipeEntity.setFavorite(true);
                }
                if (status == 12) {
                    recipeEntity.setFavorite(false);
                }
                adapter.notifyItemChanged(i, refreshPayLoad);
            }
        }
    }

    @Override
    public void addScrollListener(OnScrollListener onScrollListener) {
        addOnScrollListener(onScrollListener);
    }

    public abstract BaseRecipeAdapter createAdapter();

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public void removeEntity(T entity) {
        if (entity == null) {
            return;
        }

        // Loops from the end so that a removal does not shift indexes still to be visited. Each
        // match removes the first element equal to entity and triggers a full refresh.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entity.equals(entities.get(i))) {
                entities.remove(entity);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The given list itself is kept and passed to the adapter; onStatusChanged and removeEntity
     * work on this reference.
     */
    public void setList(List<T> entities) {
        this.entities = entities;
        adapter.setRecipes(this.entities);
    }

    public void setListAnimated(List<T> entities, boolean isAnimated) {
        this.entities = entities;
        adapter.setRecipes(this.entities, isAnimated);
    }

    public void setOnRecipeCheckListener(OnItemCheckListener checkListener) {
        if (adapter != null) {
            adapter.setOnItemCheckListener(checkListener);
        }
    }

    @Override
    public void setOnRecipeClickListener(OnRecipeClickListener recipeClickListener) {
        if (adapter != null) {
            adapter.setOnRecipeClickListener(recipeClickListener);
        }
    }

    public void setOnRecipeDownloadCancelListener(OnRecipeClickListener downloadCancelListener) {
        if (adapter != null) {
            adapter.setLegacyClickListener(downloadCancelListener);
        }
    }

    @Override
    public void setOnRecipeMenuClickListener(OnRecipeMenuClickListener recipeMenuClickListener) {
        if (adapter != null) {
            adapter.setOnRecipeMenuClickListener(recipeMenuClickListener);
        }
    }

    /**
     * Swaps the adapter only; the current entities are not passed to it here, and later listener
     * setters target the new adapter.
     */
    public void setRecipeAdapter(BaseRecipeAdapter adapter) {
        this.adapter = adapter;
        setAdapter(this.adapter);
    }
}
