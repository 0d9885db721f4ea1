/*
 * Shows recipes in a horizontal list with an optional header and footer view placed in extra
 * adapter positions around the recipe rows. getItemCount adds one slot for each extra view that is
 * present. getItemViewType maps position 0 to the header (1), the last position to the footer (2)
 * and every other position to a recipe row (0), and createRecipeViewHolder and
 * bindRecipeViewHolder use the same codes. The footer is set together with a filter entity, which
 * a click on the footer reports through onFooterClick. Clicks on recipe rows and check views
 * arrive in onClick and are passed by view id to the base class handlers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.interfaces.OnRecyclerViewClickListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

public class HorizontalRecipeAdapter extends BaseRecipeAdapter<RecyclerRecipeEntity, HorizontalRecipeAdapter.HorizontalRecipeViewHolder> implements View.OnClickListener {

    private View headerView;
    private View footerView;
    private OnRecyclerViewClickListener<RecipeFilterEntity> filterClickListener;
    private RecipeFilterEntity filter;

    /**
     * Header and footer holders wrap the caller's views and leave the common fields unset, so they
     * must never reach bindItem.
     */
    class HorizontalRecipeViewHolder extends BaseRecipeAdapter.BaseRecipeViewHolder {
        public HorizontalRecipeViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {

            } else if (itemView == footerView) {

            } else {
                rootView = itemView.findViewById(R.id.item_recipe_horizontal_list_root);
                labelView = itemView.findViewById(R.id.item_recipe_horizontal_list_tv_label);
                contentView = itemView.findViewById(R.id.item_recipe_horizontal_list_tv_content);
                imageView = itemView.findViewById(R.id.item_recipe_horizontal_list_img);
                ratingBar = itemView.findViewById(R.id.item_recipe_horizontal_list_rating_bar);
                checkView = itemView.findViewById(R.id.item_recipe_horizontal_list_check);

                menuView = itemView.findViewById(R.id.item_recipe_horizontal_list_img_menu);
                timeView = itemView.findViewById(R.id.item_recipe_horizontal_list_tv_time);
                levelView = itemView.findViewById(R.id.item_recipe_horizontal_list_tv_level);
                ratingCountView = itemView.findViewById(R.id.item_recipe_horizontal_list_tv_rating_count);
            }
        }
    }


    public HorizontalRecipeAdapter(Context context, List<RecyclerRecipeEntity> data) {
        super(context, data);
    }

    // View types: 0 recipe item, 1 header, 2 footer
    @Override
    public HorizontalRecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 1) {
            return new HorizontalRecipeViewHolder(headerView);
        }
        if (footerView != null && viewType == 2) {
            return new HorizontalRecipeViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_horizontal_list, parent, false);
        return new HorizontalRecipeViewHolder(view);
    }

    /**
     * The footer is stored before notifying so that getItemCount already counts it and
     * getItemCount() - 1 is its new position; e.g. 5 recipes and no header give position 5.
     */
    public void setFooter(View footerView, RecipeFilterEntity filterTag) {
        filter = filterTag;
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The listener receives footer clicks together with the filter passed to setFooter.
     */
    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener listener) {
        this.filterClickListener = listener;
    }

    /**
     * Unlike the base version, this skips onDataChanged and only swaps the list and redraws every
     * row.
     */
    @Override
    public void setRecipes(List<RecyclerRecipeEntity> recipes) {
        this.recipes = recipes;
        notifyDataSetChanged();
    }

    /**
     * Only clears the reference and notifies nothing, so the caller has to refresh the list for
     * the footer slot to go away.
     */
    public void removeFooter() {
        this.footerView = null;
    }

    @Override
    protected void bindRecipeViewHolder(BaseRecipeViewHolder holder, int position) {
        // When a header is present, adapter positions run one ahead of list indices, so position 3
        // binds recipes index 2; the header slot binds nothing.
        int type = getItemViewType(position);
        switch (type) {
            case 1: {

                break;
            }
            case 0: {
                if (holder instanceof HorizontalRecipeViewHolder) {
                    if (this.headerView != null)
                        --position;
                    bindItem(holder, position, this.recipes.get(position));
                }
                break;
            }
            case 2: {
                // The footer gets a fresh listener on each bind, and filter is read when the click
                // happens.
                this.footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterClickListener != null) {
                            filterClickListener.onFooterClick(filter);
                        }
                    }
                });

                break;
            }
        }
    }

    /**
     * List size plus one for each header or footer present; e.g. 5 recipes with both give 7, while
     * a null list gives 0 even when extra views are set.
     */
    @Override
    public int getItemCount() {
        if (recipes == null) {
            return 0;
        } else {
            if (headerView == null && footerView == null) {
                return recipes.size();
            } else if (headerView == null && footerView != null) {
                return recipes.size() + 1;
            } else if (headerView != null && footerView == null) {
                return recipes.size() + 1;
            } else {
                return recipes.size() + 2;
            }
        }
    }

    /**
     * The header check runs before the footer check, so with both views and an empty list,
     * position 0 is the header and position 1 the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return 0;
        }
        if (position == 0 && headerView != null) {
            return 1;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return 2;
        }
        return 0;
    }


    /**
     * Both ids belong to views that bindItem tagged with their list position and wired to this
     * listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_recipe_horizontal_list_root) {
            onItemClick(view);
        } else if (view.getId() == R.id.item_recipe_horizontal_list_check) {
            onCheckClick(view);
        }
    }
}
