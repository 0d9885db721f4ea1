/*
 * Binds one valid recipe entry of the weekly planner list: its name, its thumbnail, a menu or
 * select icon depending on item type, and click handlers forwarded to a WeeklyPlannerItemListener.
 * Each bind stores the holder as a tag on the clickable views. The handlers read it back from the
 * tag, so a click reports the holder's current position and data rather than values captured at
 * bind time.
 */
package app.planner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.RecipeResourceDownloader;

import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolderManager;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

public class WeeklyPlannerRecipeItemManager extends BaseViewHolderManager<WeeklyPlannerRecipeValidEntity> {

    /**
     * May be null; every handler checks it before forwarding.
     */
    private final Context context;
    private final WeeklyPlannerItemListener listener;

    public WeeklyPlannerRecipeItemManager(Context context, WeeklyPlannerItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The view ids looked up in onBindViewHolder must exist in this layout.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_weekly_planner_recipe_valid;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, WeeklyPlannerRecipeValidEntity weeklyPlannerRecipeValidEntity, List<Object> payloads) {
        ConstraintLayout vRecipeView = getView(holder, R.id.item_weekly_planner_recipe_valid_cl_recipe_view);
        CommonTextView vName = getView(holder, R.id.item_weekly_planner_recipe_valid_tv_name);
        ImageView vRecipe = getView(holder, R.id.item_weekly_planner_recipe_valid_iv_recipe);
        ImageView vMenu = getView(holder, R.id.item_weekly_planner_recipe_valid_iv_menu);
        ImageView vSelect = getView(holder, R.id.item_weekly_planner_recipe_valid_iv_select);
        // Each tag is keyed by the view's own id, and the handlers below read it back with the
        // same key.
        vRecipeView.setTag(R.id.item_weekly_planner_recipe_valid_cl_recipe_view, holder);
        vMenu.setTag(R.id.item_weekly_planner_recipe_valid_iv_menu, holder);
        vName.setText(weeklyPlannerRecipeValidEntity.getRecipeName());
        // Three image sources, tried in order. When downloadThumbnail returns true, the landscape
        // value is loaded as given, or an empty string if there is no thumbnail. Otherwise a
        // non-empty landscape value loads the path from getThumbnailPath. Otherwise null is passed
        // and only the placeholder shows.
        if (RecipeResourceDownloader.getInstance().downloadThumbnail(weeklyPlannerRecipeValidEntity)) {
            GlideUtils.getInstance(context).loadRecipeImg(
                    weeklyPlannerRecipeValidEntity.getThumbnail() != null ? weeklyPlannerRecipeValidEntity.getThumbnail().getLandscape() : "",
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    vRecipe,
                    ScreenUtils.dp2px(context, 10f),
                    true
            );
        } else if (weeklyPlannerRecipeValidEntity.getThumbnail() != null && !TextUtils.isEmpty(weeklyPlannerRecipeValidEntity.getThumbnail().getLandscape())) {
            GlideUtils.getInstance(context).loadRecipeImg(
                    RecipeResourceDownloader.getInstance().getThumbnailPath(weeklyPlannerRecipeValidEntity),
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    vRecipe,
                    ScreenUtils.dp2px(context, 10f),
                    true
            );
        } else {
            GlideUtils.getInstance(context).loadRecipeImg(
                    null,
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    vRecipe,
                    ScreenUtils.dp2px(context, 10f),
                    true
            );
        }
        // item type 1 shows the select icon instead of the menu
        if (weeklyPlannerRecipeValidEntity.getItemType() == 1) {
            vMenu.setVisibility(View.GONE);
            vSelect.setVisibility(View.VISIBLE);
        } else {
            vMenu.setVisibility(View.VISIBLE);
            vSelect.setVisibility(View.GONE);
        }

        // The selection state sets the select icon's selected look even while the icon is hidden.
        vSelect.setSelected(weeklyPlannerRecipeValidEntity.isSelect());

        // Clicks pass through RxHelper.preventRepeatedClick; position and data come from the
        // tagged holder, not from this bind call.
        RxHelper.preventRepeatedClick(vRecipeView, view -> {
            if (listener != null) {
                BaseViewHolder viewHolder = (BaseViewHolder) view.getTag(R.id.item_weekly_planner_recipe_valid_cl_recipe_view);
                listener.onRecipeItemClick(view, viewHolder.getItemPosition(), viewHolder.getItemData());
            }
        });


        // The menu icon reads the holder from its own tag key, independently of the recipe view.
        RxHelper.preventRepeatedClick(vMenu, view -> {
            if (listener != null) {
                BaseViewHolder viewHolder = (BaseViewHolder) view.getTag(R.id.item_weekly_planner_recipe_valid_iv_menu);
                listener.onItemMenuClick(view, viewHolder.getItemPosition(), viewHolder.getItemData());
            }
        });

        // Returns true to consume the long press only when a listener exists; otherwise false
        // leaves the press to normal view handling.
        vRecipeView.setOnLongClickListener(view -> {
            if (listener != null) {
                BaseViewHolder viewHolder = (BaseViewHolder) view.getTag(R.id.item_weekly_planner_recipe_valid_cl_recipe_view);
                listener.onItemLongClick(view, viewHolder, viewHolder.getItemData());
                return true;
            }
            return false;
        });
    }

    /**
     * Callbacks for recipe click, menu click and long press. In each, extra is the holder's item
     * data.
     */
    public interface WeeklyPlannerItemListener {

        void onRecipeItemClick(View view, int position, Object extra);

        void onItemMenuClick(View view, int position, Object extra);

        void onItemLongClick(View view, BaseViewHolder viewHolder, Object extra);
    }
}
