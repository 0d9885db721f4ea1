/*
 * Shows one row per recipe category, each with a title and a horizontal list of its recipes. The
 * adapter watches the observable category list and passes its change events on to RecyclerView,
 * with a full refresh for changes and inserts and exact range notices for moves and removals.
 * Listeners given through the setters are stored and handed to each row's inner list only on bind,
 * so they should be set before rows are bound; rows already on screen keep the listeners they had.
 * A partial bind path applies Bundle payloads to single recipe items without rebinding the whole
 * row.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.device.entity.RecipeTypeListEntity;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.interfaces.OnRecipeClickListener;
import com.velronex.device.interfaces.OnRecipeLoadListener;
import com.velronex.device.interfaces.OnRecipeMenuClickListener;
import com.velronex.device.interfaces.OnRecyclerViewClickListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeHorizontalRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;

import java.util.List;

public class RecipeTypeAdapter extends RecyclerView.Adapter<RecipeTypeAdapter.RecipeTypeViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * The list keeps the callback added in the constructor, and with it this adapter, for as long
     * as the list lives.
     */
    private ObservableArrayList<RecipeTypeListEntity> types;
    private OnRecipeClickListener recipeClickListener;
    private OnRecyclerViewClickListener recyclerViewClickListener;
    private OnItemCheckListener itemCheckListener;
    private OnRecipeMenuClickListener recipeMenuClickListener;
    private OnRecipeLoadListener recipeLoadListener;
    private RecyclerView.OnScrollListener scrollListener;

    public RecipeTypeAdapter(Context context, ObservableArrayList<RecipeTypeListEntity> types) {
        this.context = context;
        this.types = types;
        // types must be non-null here because the callback is added to it at once.
        this.types.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<RecipeTypeListEntity>>() {
            @Override
            public void onChanged(ObservableList<RecipeTypeListEntity> recipeTypeListEntities) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<RecipeTypeListEntity> recipeTypeListEntities, int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<RecipeTypeListEntity> recipeTypeListEntities, int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<RecipeTypeListEntity> recipeTypeListEntities, int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported as a removal at the old place and an insert at the new
                // one, e.g. moving 2 items from 1 to 4 removes positions 1 and 2, then inserts at
                // 4 and 5.
                notifyItemRangeRemoved(fromPosition, itemCount);
                notifyItemRangeInserted(toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(ObservableList<RecipeTypeListEntity> recipeTypeListEntities, int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onBindViewHolder(RecipeTypeViewHolder holder, int position) {
        holder.titleView.setTag(position);
        holder.titleView.setText(types.get(position).getMealTypeEntity().getText());
        holder.recipeListView.setRecipeList(types.get(position).getRecipeList(), true);
        // The more entry appears only with six or more recipes, so exactly five hides it; it gets
        // the category and its first recipe. Both branches run so a recycled row does not keep the
        // last category's entry.
        if(types.get(position).getRecipeList().size() > 5){
            holder.recipeListView.showMoreEntry(types.get(position).getMealTypeEntity(), types.get(position).getRecipeList().get(0));
        }else{
            holder.recipeListView.hideMoreEntry();
        }
        // Each listener is copied only when set; a null one leaves whatever the recycled row's
        // inner list had before.
        if(recipeClickListener != null){
            holder.recipeListView.setOnRecipeClickListener(recipeClickListener);
        }

        if(recyclerViewClickListener != null){
            holder.recipeListView.setOnRecyclerClickListener(recyclerViewClickListener);
        }
        if(itemCheckListener != null){
            holder.recipeListView.setOnRecipeCheckListener(itemCheckListener);
        }
        if(recipeMenuClickListener != null){
            holder.recipeListView.setOnRecipeMenuClickListener(recipeMenuClickListener);
        }
        if(scrollListener != null){
            holder.recipeListView.setScrollListener(scrollListener);
        }
        // Runs on every bind, including rebinds when scrolling back, so the listener can get the
        // same category more than once.
        if(recipeLoadListener != null){
            recipeLoadListener.load(types.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecipeTypeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the row gets the full bind, as RecyclerView expects for this overload.
        if(payloads == null || payloads.isEmpty()){
            onBindViewHolder(holder, position);
            return;
        }
        for (Object obj : payloads){
            if(obj instanceof Bundle){
                if(obj == null){
                    continue;
                }
                Bundle bundle = (Bundle)obj;
                // Only bundles with the position key are used; the int under that key picks the
                // item in the inner horizontal list, and the whole bundle goes with it to
                // updateItemStatus.
                if(bundle == null || !bundle.containsKey("key_recipe_status_position")){
                    continue;
                }
                int rvPosition = bundle.getInt("key_recipe_status_position");
                holder.recipeListView.updateItemStatus(rvPosition, bundle);
            }
        }
    }

    public void setItemCheckListener(OnItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void setRecipeClickListener(OnRecipeClickListener recipeClickListener) {
        this.recipeClickListener = recipeClickListener;
    }

    public void setRecipeLoadListener(OnRecipeLoadListener recipeLoadListener) {
        this.recipeLoadListener = recipeLoadListener;
    }

    public void setRecipeMenuClickListener(OnRecipeMenuClickListener recipeMenuClickListener) {
        this.recipeMenuClickListener = recipeMenuClickListener;
    }

    public void setRecyclerViewClickListener(OnRecyclerViewClickListener recyclerViewClickListener) {
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return types == null ? 0 : types.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The id is the position itself, so ids follow positions and change when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecipeTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecipeTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recipe_type_list, parent, false));
    }

    public static class RecipeTypeViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView titleView;
        private RecipeHorizontalRecyclerView recipeListView;

        public RecipeTypeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_recipe_type_list_tv_title);
            recipeListView = (RecipeHorizontalRecyclerView) view.findViewById(R.id.item_recipe_type_list_rv_recipe);
        }
    }
}
