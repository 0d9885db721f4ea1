/*
 * Lists recipes with the common recipe fields and a check view that works in one of two modes:
 * favorite marks from isFavorite or selection marks from isSelect, each with its own selector
 * drawable. enterFavoriteMode, restoreFavoriteMode and enterSelectMode set the mode, show the
 * check view, clear all selection flags and redraw; restoreFavoriteMode runs the same steps as
 * enterFavoriteMode. Clicks on rows and check views are passed by id to the base class handlers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.device.mc30.R;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

public class RecipeListAdapter extends BaseRecipeAdapter<RecyclerRecipeEntity, RecipeListAdapter.RecipeListViewHolder> {
    // 0 shows favorite marks, 1 shows selection marks
    private int mode;

    class RecipeListViewHolder extends BaseRecipeAdapter.BaseRecipeViewHolder {
        public RecipeListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_recipe_list_root);
            labelView = itemView.findViewById(R.id.item_recipe_list_tv_label);
            checkView = itemView.findViewById(R.id.item_recipe_list_img_check);
            contentView = itemView.findViewById(R.id.item_recipe_list_tv_content);
            imageView = itemView.findViewById(R.id.item_recipe_list_img);
            ratingBar = itemView.findViewById(R.id.item_recipe_list_rating_bar);
            ratingBar.setValidClickable(false);
            menuView = itemView.findViewById(R.id.item_recipe_list_img_menu);
            timeView = itemView.findViewById(R.id.item_recipe_list_tv_time);
            levelView = itemView.findViewById(R.id.item_recipe_list_tv_level);
            ratingCountView = itemView.findViewById(R.id.item_recipe_list_tv_rating_count);
        }
    }

    public RecipeListAdapter(Context context, List<RecyclerRecipeEntity> recipes) {
        super(context, recipes);
    }

    @Override
    public RecipeListViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_list, parent, false);
        return new RecipeListViewHolder(view);
    }

    /**
     * The mode block runs after bindItem and replaces its favorite-based selected state and the
     * check drawable.
     */
    @Override
    protected void bindRecipeViewHolder(BaseRecipeViewHolder holder, int position) {
        bindItem(holder, position, recipes.get(position));
        if (mode == 0) {
            holder.checkView.setSelected(getItem(position).isFavorite());
            holder.checkView.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_selector_img_favorite);
        } else {
            holder.checkView.setSelected(getItem(position).isSelect());
            holder.checkView.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_selector_img_selected);
        }
    }

    public boolean isFavoriteMode() {
        return mode == 0;
    }

    public boolean isSelectMode() {
        return mode == 1;
    }

    /**
     * Resets isSelect on each entry in place without redrawing; the mode methods notify afterwards
     * so the cleared marks appear.
     */
    public void clearSelection() {
        for (RecyclerRecipeEntity recipe : this.recipes) {
            recipe.setSelect(false);
        }
    }

    public void enterFavoriteMode() {
        mode = 0;

        setShowCheck(true);
        clearSelection();
        notifyDataSetChanged();
    }

    public void restoreFavoriteMode() {
        mode = 0;

        setShowCheck(true);
        clearSelection();
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        mode = 1;

        setShowCheck(true);
        clearSelection();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_recipe_list_root) {
            onItemClick(view);
        } else if (view.getId() == R.id.item_recipe_list_img_check) {
            onCheckClick(view);
        }
    }


}
