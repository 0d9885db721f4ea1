/*
 * Binds one invalid weekly-planner recipe into its list item by setting the name, choosing an
 * image source and sending taps and long presses to an optional listener. The holder is stored as
 * a tag on the recipe view. The click lambdas read it back when the click happens, so they get the
 * holder's position and data at that moment rather than values from this bind. The image comes
 * from one of three sources: the thumbnail's landscape value when downloadThumbnail returns true,
 * the downloader's local thumbnail path when the landscape value is non-empty, or no source at
 * all.
 */
package app.planner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.RecipeResourceDownloader;

import com.velronex.device.entity.WeeklyPlannerRecipeInvalidEntity;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolderManager;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

public class InvalidRecipeHolderManager extends BaseViewHolderManager<WeeklyPlannerRecipeInvalidEntity> {
    private final Context context;
    private final InvalidRecipeClickListener clickListener;

    public InvalidRecipeHolderManager(Context context, InvalidRecipeClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_weekly_planner_recipe_invalid;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return super.getItemView(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, WeeklyPlannerRecipeInvalidEntity itemData, List<Object> payloads) {
        ConstraintLayout recipeView = getView(holder, R.id.item_weekly_planner_recipe_invalid_cl_recipe_view);
        CommonTextView nameText = getView(holder, R.id.item_weekly_planner_recipe_invalid_tv_name);
        ImageView recipeImg = getView(holder, R.id.item_weekly_planner_recipe_invalid_iv_recipe);

        // The view's own id is reused as the tag key. Both listeners below expect this tag and
        // cast it straight to BaseViewHolder.
        recipeView.setTag(R.id.item_weekly_planner_recipe_invalid_cl_recipe_view, holder);

        nameText.setText(itemData.getRecipeName());
        // The result of downloadThumbnail picks the branch. Only when it is false is a local path
        // from getThumbnailPath used.
        if (RecipeResourceDownloader.getInstance().downloadThumbnail(itemData)) {
            // A null thumbnail passes an empty string instead. The corner radius is 10 dp,
            // converted to pixels for this screen.
            GlideUtils.getInstance(context).loadRecipeImg(itemData.getThumbnail() != null ? itemData.getThumbnail().getLandscape() : "", com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                    com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, recipeImg, ScreenUtils.dp2px(context, 10.0F), true);
        } else {
            // Reaching this branch needs both a thumbnail and a non-empty landscape value.
            if (itemData.getThumbnail() != null && !TextUtils.isEmpty(itemData.getThumbnail().getLandscape())) {
                GlideUtils.getInstance(context).loadRecipeImg(RecipeResourceDownloader.getInstance().getThumbnailPath(itemData), com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                        com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, recipeImg, ScreenUtils.dp2px(context, 10.0F), true);
            } else {
                // With a null source only the placeholder drawable, given twice, can appear.
                GlideUtils.getInstance(context).loadRecipeImg(null, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty,
                        com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, recipeImg, ScreenUtils.dp2px(context, 10.0F), true);
            }
        }

        // The tap handler is registered through RxHelper.preventRepeatedClick instead of
        // setOnClickListener. With no listener a tap does nothing.
        RxHelper.preventRepeatedClick(recipeView, view -> {
            if (clickListener != null) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag(R.id.item_weekly_planner_recipe_invalid_cl_recipe_view);
                clickListener.onRecipeItemClick(view, baseViewHolder.getItemPosition(), baseViewHolder.getItemData());
            }
        });

        // Returns true, consuming the long press, only when a listener exists. Otherwise false
        // leaves the event unhandled.
        recipeView.setOnLongClickListener(view -> {
            if (clickListener != null) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag(R.id.item_weekly_planner_recipe_invalid_cl_recipe_view);
                clickListener.onItemLongClick(view, baseViewHolder, baseViewHolder.getItemData());
                return true;
            }
            return false;
        });
    }

    /**
     * Callbacks receive the clicked view together with the holder's current position or the holder
     * itself, plus its item data.
     */
    public interface InvalidRecipeClickListener {
        void onRecipeItemClick(View view, int position, Object data);

        void onItemLongClick(View view, BaseViewHolder holder, Object data);
    }
}
