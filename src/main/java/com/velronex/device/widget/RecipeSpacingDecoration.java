/*
 * Gives every card half the spacing on each side, so two neighbouring cards together leave the
 * full gap.
 */
package com.velronex.device.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cards of a recipe grid.
 */
public class RecipeSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 8;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Converts dips to pixels and rounds. At density 2.0 the spacing is 16 px and each side
        // gets 8. At density 1.3 it is 10.4, rounded to 10, giving 5 per side.
        int spacing = Math.round(SPACING_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
