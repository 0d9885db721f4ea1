/*
 * Lists recipe history entries with the common recipe fields plus a formatted history timestamp.
 * Its check view works in one of two modes. In favorite mode the mark follows isFavorite and uses
 * a favorite selector drawable; in select mode it follows isSelect and uses a selection drawable.
 * enterFavoriteMode and enterSelectMode set the mode, show the check view, clear every entry's
 * selection and redraw all rows. Clicks on the root and check views are passed by id to the base
 * handlers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;

public class RecipeHistoryAdapter extends BaseRecipeAdapter<RecyclerRecipeEntity, RecipeHistoryAdapter.RecipeHistoryViewHolder> {
    // 0 shows favorite marks, 1 shows selection marks
    private int mode;

    /**
     * Besides the common views it looks up the create-time view, and it sets
     * setValidClickable(false) on the rating bar once, at creation.
     */
    class RecipeHistoryViewHolder extends BaseRecipeViewHolder {
        private CommonTextView createTimeView;

        public RecipeHistoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_recipe_history_list_root);
            labelView = itemView.findViewById(R.id.item_recipe_history_list_tv_label);
            checkView = itemView.findViewById(R.id.item_recipe_history_list_img_check);
            contentView = itemView.findViewById(R.id.item_recipe_history_list_tv_content);
            imageView = itemView.findViewById(R.id.item_recipe_history_list_img);
            ratingBar = itemView.findViewById(R.id.item_recipe_history_list_rating_bar);
            ratingBar.setValidClickable(false);
            menuView = itemView.findViewById(R.id.item_recipe_history_list_img_menu);
            timeView = itemView.findViewById(R.id.item_recipe_history_list_tv_time);
            levelView = itemView.findViewById(R.id.item_recipe_history_list_tv_level);
            ratingCountView = itemView.findViewById(R.id.item_recipe_history_list_tv_rating_count);
            createTimeView = itemView.findViewById(R.id.item_recipe_history_list_tv_create_time);
        }
    }

    public RecipeHistoryAdapter(Context context, List<RecyclerRecipeEntity> data) {
        super(context, data);
    }

    @Override
    public RecipeHistoryViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_history_list, parent, false);

        return new RecipeHistoryViewHolder(view);
    }

    /**
     * bindItem runs first and sets the check view from isFavorite; the mode block then overrides
     * both the selected state and the drawable, so the mode decides what the mark means.
     */
    @Override
    protected void bindRecipeViewHolder(BaseRecipeViewHolder holder, int position) {
        RecyclerRecipeEntity entity = this.recipes.get(position);
        bindItem(holder, position, entity);
        if (mode == 0) {
            holder.checkView.setSelected(getItem(position).isFavorite());
            holder.checkView.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_selector_img_favorite);
        } else {
            holder.checkView.setSelected(getItem(position).isSelect());
            holder.checkView.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_selector_img_selected);
        }
        // The parameter is typed as the base holder, so the cast is guarded; only this adapter's
        // holder has the create-time view, which gets the history time in the pattern yyyy-MM-dd
        // HH:mm:ss.
        if (holder instanceof RecipeHistoryViewHolder) {
            String createTime = TimeUtils.clientUTCLongToGMTString(entity.getHistoryTime(), "yyyy-MM-dd HH:mm:ss");
            ((RecipeHistoryViewHolder) holder).createTimeView.setText(createTime);
        }
    }

    public boolean isFavoriteMode() {
        return mode == 0;
    }

    public boolean isSelectMode() {
        return mode == 1;
    }

    /**
     * Clears isSelect on each entry in place but does not redraw; callers that need the rows
     * updated must notify afterwards, as the mode methods do.
     */
    public void clearSelection() {
        for (RecyclerRecipeEntity recipe : this.recipes) {
            recipe.setSelect(false);
        }
    }

    /**
     * Clearing the selection on each mode switch means entries picked in select mode are not kept
     * into the next switch.
     */
    public void enterFavoriteMode() {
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
        if (view.getId() == R.id.item_recipe_history_list_root) {
            onItemClick(view);
        } else if (view.getId() == R.id.item_recipe_history_list_img_check) {
            onCheckClick(view);
        }
    }

}
