/*
 * Lists stored recipes with name, formatted size and a thumbnail, built on BaseSelectAdapter,
 * which calls createItemViewHolder, bindItem and onChildClicked. A tap flips the entity's selected
 * flag, mirrors it onto the row and its check image, and reports the new state to checkListener
 * when one is set. The thumbnail is loaded from a local landscape file when that file exists,
 * otherwise from the entity's own thumbnail value.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.RecipeResourceDownloader;

import com.velronex.device.entity.RecipeStorageEntity;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.StorageUtils;
import com.dalrodor.library.util.glide.GlideUtils;

import java.io.File;
import java.util.List;

public class RecipeStorageAdapter extends BaseSelectAdapter<RecipeStorageEntity>{
    public RecipeStorageAdapter(Context context, List<RecipeStorageEntity> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecipeStorageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recipe_storage_list, parent, false));
    }


    /**
     * The flag on the entity is flipped first and then copied to both views, so model and UI
     * agree; the listener gets the new state, e.g. true after tapping an unselected row.
     */
    @Override
    public void onChildClicked(View v, View imgCheck, int position, RecipeStorageEntity storageEntity) {
        storageEntity.setSelected(!storageEntity.isSelected());
        v.setSelected(storageEntity.isSelected());
        imgCheck.setSelected(storageEntity.isSelected());
        if(checkListener != null){
            checkListener.onChanged(position, storageEntity.isSelected(), storageEntity);
        }
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, RecipeStorageEntity entity) {
        RecipeStorageViewHolder recipeStorageViewHolder = (RecipeStorageViewHolder) holder;
        recipeStorageViewHolder.nameView.setText(entity.getName());
        // StorageUtils.formatSize turns the raw size into display text with the context's
        // resources.
        recipeStorageViewHolder.sizeView.setText(StorageUtils.formatSize(context, entity.getSize()));
        // The local path is built from the translation id and the thumbnail; File.exists picks
        // which source Glide loads, and both calls pass the same placeholder for loading and error
        // and a 5 dp corner value converted to pixels.
        String localPath = RecipeResourceDownloader.getInstance().getLandscapeThumbnailPath(entity.getTranslationId(), entity.getThumbnail());
        File file = new File(localPath);
        if(file.exists()){
            GlideUtils.getInstance(context).loadRecipeImg(localPath, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, recipeStorageViewHolder.recipeImageView, ScreenUtils.dp2px(context, 5.0F));
        }else {
            GlideUtils.getInstance(context).loadRecipeImg(entity.getThumbnail(), com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, com.dalrodor.library.auth.R.drawable.lib_res_mipmap_recipe_holder_empty, recipeStorageViewHolder.recipeImageView, ScreenUtils.dp2px(context, 5.0F));
        }
    }

    private class RecipeStorageViewHolder extends BaseViewHolder {
        private CommonTextView nameView;
        private ImageView recipeImageView;
        private CommonTextView sizeView;

        public RecipeStorageViewHolder(@NonNull View view) {
            super(view);
            // contentView and imageView are fields inherited from BaseViewHolder, set here to the
            // row root and the check image.
            this.contentView = view.findViewById(R.id.item_recipe_storage_list_root);
            this.imageView = view.findViewById(R.id.item_recipe_storage_list_img_check);
            nameView = view.findViewById(R.id.item_recipe_storage_list_tv_name);
            recipeImageView = view.findViewById(R.id.item_recipe_storage_list_img_recipe);
            sizeView = view.findViewById(R.id.item_recipe_storage_list_tv_size);
        }
    }
}
