/*
 * Shows a two-column grid of tutorial cards and opens a video screen when one is tapped.
 * bindContentView builds the grid and adapter, then a TutorialsListPresenter fills it through
 * showTutorials. A card tap first goes through a permission check on the host activity. Only when
 * the permission is granted is the tapped entity put in a bundle and handed on, under the key the
 * video fragment reads back.
 */
package com.velronex.device.fragments.personal;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CookingSoundPlayer;
import app.ui.adapter.TutorialsAdapter;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.personal.tutorial.TutorialsListPresenter;
import com.velronex.device.fragments.personal.tutorial.TutorialsListView;
import com.velronex.device.mc30.R;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.TutorialEntity;
import com.dalrodor.library.util.permission.OnPermissionListener;
import com.dalrodor.library.util.permission.PermissionActivity;

import java.util.List;

public class TutorialsListFragment extends BaseFragment implements TutorialsListView {
    protected TutorialsAdapter adapter;
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_close_gray);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.personal_tutorials).toUpperCase());

        // Set Back button click listener
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    @Override
    protected void bindContentView(View view) {
        // Create presenter when view is ready
        TutorialsListPresenter presenter = new TutorialsListPresenter(this);

        // setupViews must run before loadTutorials, because showTutorials writes into the adapter
        // created there.
        setupViews(view);

        presenter.loadTutorials();
    }

    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.fragment_tutorial_recycler_view);
        LinearLayout emptyTip = view.findViewById(R.id.fragment_tutorial_ll_empty_tip);

        adapter = new TutorialsAdapter(context);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, com.dalrodor.library.auth.R.anim.lib_res_anim_list_fall_down);
        recyclerView.setLayoutAnimation(controller);
        // Two spans per row: the spacing decoration below treats even positions as the left column
        // and odd positions as the right one.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The 14 goes straight into the item offsets, so it is in pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(14));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnTutorialClickListener((position, entity) -> checkPermissionAndOpen(entity));
    }

    @Override
    public void showTutorials(List<TutorialEntity> entities) {
        adapter.setTutorials(entities);
    }

    private void checkPermissionAndOpen(TutorialEntity entity) {
        // The host activity must be a BaseActivity or the cast throws ClassCastException. The
        // listener is set before checkPermission so that the result reaches it. The refusal and
        // rationale callbacks do nothing, so a denied tap leaves the list as it is.
        PermissionActivity activity = (BaseActivity) getActivity();
        activity.setOnPermissionListener(new OnPermissionListener() {
            @Override
            public void onHavePermission() {
                openTutorialVideo(entity);
            }

            @Override
            public void onRefusePermission() { }

            @Override
            public void onShowPermissionRationale() { }
        });
        activity.checkPermission(false, 4);
    }

    private void openTutorialVideo(TutorialEntity entity) {
        Bundle data = new Bundle();
        // The key must match the one TutorialsVideoFragment.initViews looks up; otherwise the
        // video screen has no tutorial and shows neither text nor video.
        data.putSerializable("key_cook_recipe_entity", entity);
        presenter.openFragmentById(501, data, false);
    }

    /**
     * Gives the outer side of each cell twice the spacing of its inner side, so the two halves of
     * the gap between columns add up to the outer margin.
     */
    private static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            // With spacing 14, position 4 is even and gets left 28, right 14, top and bottom 14,
            // while position 5 gets left 14 and right 28. The middle gap is 14 + 14 = 28, the same
            // as each outer edge. A view with no layout position gives -1, and -1 % 2 is -1 in
            // Java, so neither branch matches and its offsets stay untouched.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = spacing * 2;
                outRect.top = spacing;
                outRect.bottom = spacing;
                outRect.right = spacing;
            } else if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
                outRect.right = spacing * 2;
            }
        }
    }
}
