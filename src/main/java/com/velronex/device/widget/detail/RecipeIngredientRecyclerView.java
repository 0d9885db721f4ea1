/*
 * Vertical RecyclerView showing a flat ingredient list through app.ui.adapter.IngredientAdapter,
 * with a fall-down layout animation and 30dp of extra space under the last row. The adapter is
 * built with this view's own list instance. setList clears that same instance, refills it from the
 * argument and then notifies the adapter, rather than handing over a new list.
 */
package com.velronex.device.widget.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.IngredientAdapter;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecipeIngredientRecyclerView extends RecyclerView implements Loadable {
    private List<RecyclerIngredientEntity> ingredients = new ArrayList<>();
    private IngredientAdapter adapter;

    public RecipeIngredientRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public RecipeIngredientRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecipeIngredientRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        ingredients.clear();
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new IngredientAdapter(getContext(), ingredients);
        addItemDecoration(new BottomSpaceDecoration(ScreenUtils.dp2px(getContext(), 30)));
        setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.lib_res_anim_list_fall_down));
        setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    public void setList(List<RecyclerIngredientEntity> ingredients) {
        // A null argument is ignored and leaves the current rows in place, while an empty list
        // clears them.
        if (ingredients == null) return;
        this.ingredients.clear();
        this.ingredients.addAll(ingredients);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds bottomSpace pixels below only the item at the last adapter position; every other item
     * keeps zero offsets. For example, with 5 items only position 4 gets the gap.
     */
    public class BottomSpaceDecoration extends ItemDecoration {
        private int bottomSpace;

        public BottomSpaceDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = bottomSpace;
            }
        }
    }
}
