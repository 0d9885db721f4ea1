/*
 * Provides the shared binding, click routing and partial-update logic for recipe rows in a
 * RecyclerView, while subclasses supply the row layout and decide how each position is bound.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to the abstract
 * createRecipeViewHolder and bindRecipeViewHolder, and subclasses usually call bindItem to fill
 * the common views. bindItem stores the position as a tag on the root and check views and
 * registers the adapter itself as their click listener. A subclass's onClick then passes the view
 * to onItemClick or onCheckClick, which read the tag back to find the item. The recipes list is
 * shared mutable state: setRecipes replaces it, and payload updates write download status,
 * progress and favorite state into its entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;
import app.download.RecipeResourceDownloader;

import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.interfaces.OnRecipeClickListener;
import com.velronex.device.interfaces.OnRecipeMenuClickListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.glide.GlideUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * T is the entity type held in recipes; VH must extend the inner holder so bindItem can reach the
 * common views through it.
 */
public abstract class BaseRecipeAdapter<T extends RecyclerRecipeEntity, VH extends BaseRecipeAdapter.BaseRecipeViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    /**
     * Read only while binding, so changing it through setShowCheck does not refresh rows already
     * on screen until they are bound again.
     */
    private boolean showCheck = true;
    protected Context context;
    protected List<T> recipes;
    private OnRecipeMenuClickListener<T> menuClickListener;
    private OnItemCheckListener<T> checkListener;
    protected OnRecipeClickListener<T> recipeClickListener;

    /**
     * Holds the common views that bindItem fills; subclasses assign them from their own layout,
     * and bindItem dereferences rootView, checkView, contentView, ratingBar, imageView, timeView,
     * levelView, ratingCountView, menuView and labelView without null checks.
     */
    protected abstract class BaseRecipeViewHolder extends RecyclerView.ViewHolder {
        protected CommonTextView labelView;
        protected ImageView checkView;
        protected CommonTextView contentView;
        protected ImageView imageView;
        protected RatingBar ratingBar;
        protected ImageView menuView;
        protected CommonTextView timeView;
        protected CommonTextView levelView;
        protected CommonTextView ratingCountView;
        protected View rootView;

        public BaseRecipeViewHolder(View itemView) {

            super(itemView);
        }
    }

    public BaseRecipeAdapter(Context context, List<T> recipes) {
        this.context = context;
        this.recipes = recipes;
    }

    // Status 11 selects the check view, 12 clears it; any other status leaves it unchanged.
    private void setCheckedState(ImageView view, int status, int progress) {
        switch (status) {
            case 11:
                view.setSelected(true);
                break;
            case 12:
                view.setSelected(false);
                break;
        }
    }

    public abstract VH createRecipeViewHolder(ViewGroup parent, int viewType);

    /**
     * Hook run by the base setRecipes after the list reference is swapped and before the full
     * redraw; it does nothing here.
     */
    protected void onDataChanged() {
    }

    /**
     * Reads back the position that bindItem stored under recipe_item_root, resets the shared sound
     * player, then hands the position and getItem's entry to the listener; with no listener set,
     * nothing happens, not even the sound reset.
     */
    protected void onItemClick(View view) {
        if (recipeClickListener != null) {
            int position = (int) view.getTag(R.id.recipe_item_root);
            CookingSoundPlayer.create(context).reset();
            recipeClickListener.onClick(position, getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int i) {
        this.bindRecipeViewHolder(viewHolder, i);
    }

    /**
     * The entity shown is fetched again with recipes.get(position), and the type argument is not
     * read; the position tags set here are what onItemClick and onCheckClick later use as indices,
     * so they must be list indices, not adapter positions.
     */
    protected void bindItem(BaseRecipeViewHolder holder, final int position, T type) {
        holder.rootView.setTag(R.id.recipe_item_root, position);
        holder.rootView.setOnClickListener(this);
        holder.checkView.setTag(R.id.recipe_item_favorite, position);
        holder.checkView.setOnClickListener(this);
        final T recipeBean = recipes.get(position);
        holder.contentView.setText(recipeBean.getName());
        holder.ratingBar.setStar((int) recipeBean.getRating());
        // When a download of the landscape thumbnail was started, the URL from the entity is
        // loaded; otherwise the local path is used if a URL exists, else the placeholder is shown.
        if (RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(recipeBean)) {
            String path;
            if (recipeBean.getThumbnail() != null)
                path = recipeBean.getThumbnail().getLandscape();
            else
                path = "";
            // The same empty-recipe drawable is passed as both the placeholder and the error
            // image, along with 10 dp converted to pixels by ScreenUtils.
            GlideUtils.getInstance(context).loadRecipeImg(path, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, holder.imageView, ScreenUtils.dp2px(context, 10.0F), true);
        } else {
            if (recipeBean.getThumbnail() != null&&!TextUtils.isEmpty(recipeBean.getThumbnail().getLandscape())) {
                String path = RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipeBean);
                GlideUtils.getInstance(context).loadRecipeImg(path, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, holder.imageView, ScreenUtils.dp2px(context, 10.0F), true);
            } else
                GlideUtils.getInstance(context).loadRecipeImg((String) null, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, holder.imageView, ScreenUtils.dp2px(context, 10.0F), true);
        }
        // The check view starts out selected when the recipe is a favorite; subclasses may
        // overwrite the selected state and drawable after this method returns.
        holder.checkView.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(recipeBean.isFavorite());
        // Duration is split by 60 into hours and minutes, e.g. 135 gives 2 and 15 and shows both
        // units; 45 gives 0 hours and shows only "45" with the minute string; a null duration
        // shows 0 minutes.
        int hour = 0;
        int minute = 0;
        if (recipeBean.getDuration() != null) {
            hour = recipeBean.getDuration() / 60;
            minute = recipeBean.getDuration() % 60;
        }
        if (hour > 0) {
            holder.timeView.setText(String.format("%d %s %d %s", hour, context.getString(com.dalrodor.library.auth.R.string.hr), minute, context.getString(com.dalrodor.library.auth.R.string.min_no_point)));
        } else {
            holder.timeView.setText(String.format("%d %s", minute, context.getString(com.dalrodor.library.auth.R.string.min_no_point)));
        }
        holder.levelView.setText(recipeBean.getComplexity());
        holder.ratingCountView.setText("(" + recipeBean.getTotalRatingValue() + ")");
        // A new listener is made on each bind, so a click reports this bind's position and entity;
        // menuClickListener is read at click time, so setting it after binding still takes effect.
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null)
                    menuClickListener.onClick(v, position, recipeBean);
            }
        });
        if (recipeBean.isNew()) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(context.getString(com.dalrodor.library.auth.R.string.label_new));
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        for (Object payload : payloads) {
            if (payload instanceof Bundle && payload != null) {
                Bundle bundle = (Bundle) payload;
                if (bundle.containsKey("key_recipe_status") && bundle.containsKey("key_recipe_translation_id")) {
                    long translationId = bundle.getLong("key_recipe_translation_id");
                    if (getItem(position).getTranslationId() != translationId) {
                        continue;
                    }
                    int status = bundle.getInt("key_recipe_status");
                    recipes.get(position).setDownloaded(status);
                    int progress = -1;
                    if (bundle.containsKey("key_recipe_progress")) {
                        progress = bundle.getInt("key_recipe_progress");
                        if (progress >= 0) {
                            recipes.get(position).setProgress(progress);
                        }
                    }
                    setCheckedState(holder.checkView, status, progress);
                    recipes.get(position).setFavorite(holder.checkView.isSelected());
                }
            }
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener<T> checkListener) {
        this.checkListener = checkListener;
    }

    public void setOnRecipeClickListener(OnRecipeClickListener<T> recipeClickListener) {
        this.recipeClickListener = recipeClickListener;
    }

    public void setOnRecipeMenuClickListener(OnRecipeMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Keeps the caller's list reference rather than copying it, runs onDataChanged, then redraws
     * every row.
     */
    public void setRecipes(List<T> data) {
        recipes = data;
        onDataChanged();
        notifyDataSetChanged();

    }

    /**
     * showCheck is set before setRecipes so the full redraw already uses the new visibility.
     */
    public void setRecipes(List<T> data, boolean show) {
        showCheck = show;
        setRecipes(data);
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    /**
     * Toggles the view before calling the listener, so the listener receives the new state; the
     * entity itself is not changed here, so updating it is left to the listener.
     */
    protected void onCheckClick(View view) {
        view.setSelected(!view.isSelected());
        if (checkListener != null) {
            int position = (int) view.getTag(R.id.recipe_item_favorite);
            checkListener.onChanged(position, view.isSelected(), getItem(position));
        }
    }

    /**
     * Called on every full bind; implementations map the adapter position to a list entry and
     * usually delegate to bindItem.
     */
    protected abstract void bindRecipeViewHolder(BaseRecipeViewHolder holder, int position);

    public void setLegacyClickListener(OnRecipeClickListener listener) {

    }

    /**
     * Returns null for a null list or an index past the end, e.g. index 3 in a list of size 3.
     */
    protected T getItem(int i) {
        return recipes != null && i <= recipes.size() - 1 ? recipes.get(i) : null;
    }

    @Override
    public int getItemCount() {
        return null == recipes ? 0 : recipes.size();
    }


    @NotNull
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRecipeViewHolder(viewGroup, i);
    }
}
