/*
 * Drives the weekly-planner row that hosts a nested recipe list. The entities field is the working
 * copy, and each change is pushed to the nested view with setDataList. The nested view and the
 * row's itemView are only captured in onCreateViewHolder. Before that, setEntities just stores the
 * list and the mode switches and addRecipe return early. listType switches between normal mode (0)
 * and select mode (1). In select mode a tap on a valid recipe toggles its selection and long
 * presses are dropped. Outgoing callbacks carry the outer row position and the inner recipe
 * position.
 */
package app.planner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.interfaces.OnWeeklyPlannerRecipeItemClickListener;
import com.velronex.device.interfaces.OnWeeklyPlannerRecipeListItemClickListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.weeklyplanner.WeeklyPlannerRecipeRecyclerView;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolderManager;

import java.util.ArrayList;
import java.util.List;

public class RecipeListHolderManager extends BaseViewHolderManager<WeeklyPlannerDayItem> {
    private WeeklyPlannerRecipeRecyclerView recipeRecyclerView;
    /**
     * Declared with a wildcard, but addRecipe replaces it with a new list of the base type.
     * setEntities stores the caller's list itself, so removals here change that list.
     */
    private ArrayList<? extends WeeklyPlannerRecipeBaseEntity> entities = new ArrayList<>();
    private final OnWeeklyPlannerRecipeListItemClickListener listener;
    // 0: normal mode, 1: select mode
    private int listType = 0;
    /**
     * Null until onCreateViewHolder runs, and until then updateLayoutHeight does nothing.
     */
    private View itemView;

    public RecipeListHolderManager(OnWeeklyPlannerRecipeListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list makes the row fill its parent, while any recipes make it wrap its content.
     */
    private void updateLayoutHeight() {
        if (itemView != null) {
            itemView.getLayoutParams().height = entities.isEmpty() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Builds a new list with the entity first, then the old ones. For example [A, B] plus C gives
     * [C, A, B]. The call is dropped if the nested view or its adapter is missing.
     */
    public void addRecipe(WeeklyPlannerRecipeValidEntity entity) {
        if (recipeRecyclerView == null || recipeRecyclerView.getAdapter() == null) return;

        ArrayList<WeeklyPlannerRecipeBaseEntity> tmpEntities = new ArrayList<>();
        tmpEntities.add(entity);
        tmpEntities.addAll(entities);
        entities = tmpEntities;
        recipeRecyclerView.setDataList(entities);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_weekly_planner_recipe_list;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull WeeklyPlannerDayItem itemData, List<Object> payloads) {
        View lineView = getView(holder.itemView, R.id.item_weekly_planner_recipe_list_line);
        // Hides the divider line on the first row only.
        lineView.setVisibility(holder.getBindingAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreateViewHolder(@NonNull BaseViewHolder viewHolder) {
        itemView = viewHolder.itemView;

        // Needs itemView, which is why it follows the assignment above.
        updateLayoutHeight();

        recipeRecyclerView = getView(itemView, R.id.item_weekly_planner_recipe_list_recyclerview);
        // Pushes any list stored earlier by setEntities.
        recipeRecyclerView.setDataList(entities);

        recipeRecyclerView.setOnItemClickListener(new OnWeeklyPlannerRecipeItemClickListener() {
            @Override
            public void onItemMenuClick(View view, int position, Object data) {
                // Data that is not a recipe entity is ignored without calling the listener.
                if (!(data instanceof WeeklyPlannerRecipeBaseEntity)) return;

                listener.onItemMenuClick(view, viewHolder.getItemPosition(), position, (WeeklyPlannerRecipeBaseEntity) data);
            }

            @Override
            public void onRecipeItemClick(View view, int position, Object data) {
                if (recipeRecyclerView.getAdapter() == null) return;
                if (!(data instanceof WeeklyPlannerRecipeBaseEntity)) return;

                WeeklyPlannerRecipeBaseEntity entity = (WeeklyPlannerRecipeBaseEntity) data;
                // Only valid entities in select mode toggle. Invalid ones, and any entity in
                // normal mode, are just forwarded.
                if (listType == 1
                        && entity instanceof WeeklyPlannerRecipeValidEntity) {
                    WeeklyPlannerRecipeValidEntity tmpEntity = (WeeklyPlannerRecipeValidEntity) entity;
                    tmpEntity.setSelect(!tmpEntity.isSelect());
                    // Refreshes only the tapped recipe so its selection mark redraws.
                    recipeRecyclerView.getAdapter().notifyItemChanged(position);
                }

                // The listener runs after any toggle, so it sees the new selection state.
                listener.onRecipeItemClick(view, viewHolder.getItemPosition(), position, entity);
            }

            @Override
            public void onRecipeItemLongClick(View view, BaseViewHolder holder) {
                // In select mode long presses never reach the listener.
                if (listType == 1) {
                    return;
                }

                listener.onRecipeItemLongClick(view, viewHolder, holder);
            }
        });
    }

    /**
     * If the nested view does not exist yet, onCreateViewHolder later pushes this same list.
     */
    public void setEntities(ArrayList<? extends WeeklyPlannerRecipeBaseEntity> entities) {
        this.entities = entities;
        if (recipeRecyclerView != null) recipeRecyclerView.setDataList(entities);

        updateLayoutHeight();
    }

    /**
     * Stops at the first selected entity.
     */
    public boolean hasSelected() {
        if (entities.isEmpty()) return false;

        for (WeeklyPlannerRecipeBaseEntity entity : entities) {
            if (entity.isSelect()) return true;
        }

        return false;
    }

    /**
     * Reads the nested adapter's list rather than the entities field.
     */
    public ArrayList<WeeklyPlannerRecipeBaseEntity> getDataList() {
        return recipeRecyclerView.getAdapterDataList();
    }

    /**
     * indexOf and remove(Object) both match by equals, and remove drops only the first match.
     */
    public void removeRecipe(WeeklyPlannerRecipeValidEntity entity) {
        if (recipeRecyclerView == null
                || entities.isEmpty()
                || recipeRecyclerView.getAdapter() == null
                || entity == null) return;

        int position = entities.indexOf(entity);

        if (position == -1) {
            return;
        }

        entities.remove(entity);
        recipeRecyclerView.setDataList(entities);
    }

    public boolean isEmpty() {
        return entities.isEmpty();
    }

    public List<WeeklyPlannerRecipeBaseEntity> removeSelected() {
        List<WeeklyPlannerRecipeBaseEntity> selectedEntities = new ArrayList<>();
        if (recipeRecyclerView.getAdapter() == null
                || entities.isEmpty()) {
            return selectedEntities;
        }

        // Walks backwards so removing index i does not shift entries not yet checked. For [A*, B,
        // C*] it collects [C, A] and leaves [B].
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).isSelect()) {
                selectedEntities.add(entities.get(i));
                entities.remove(i);
            }
        }

        // When nothing was selected the nested view is not refreshed.
        if (selectedEntities.isEmpty()) {
            return selectedEntities;
        }

        recipeRecyclerView.setDataList(entities);

        return selectedEntities;
    }

    /**
     * An empty list still returns listType to normal mode; switching mode also clears
     * every selection.
     */
    public void setNormalMode() {
        // Returns early before the nested view exists or when already in normal mode.
        if (recipeRecyclerView == null || listType == 0) return;

        listType = 0;
        for (WeeklyPlannerRecipeBaseEntity entity : entities) {
            entity.setItemType(listType);
            entity.setSelect(false);
        }
        recipeRecyclerView.setDataList(entities);
    }

    public void setSelectMode() {
        // Select mode needs at least one recipe. Existing selection flags are kept, and only the
        // item type changes to 1.
        if (recipeRecyclerView == null || entities.isEmpty() || listType == 1) return;

        listType = 1;
        for (WeeklyPlannerRecipeBaseEntity entity : entities) {
            entity.setItemType(listType);
        }
        recipeRecyclerView.setDataList(entities);
    }
}
