/*
 * Click listener bound to one filter checkbox. On each click it passes the checked state and that
 * checkbox's item id to the fragment's resetRatingBoxes.
 */
package com.velronex.device.fragments.guidecook;

import com.dalrodor.library.device.widget.checkbox.FilterCheckBox;

class RecipeFilterCheckListener implements FilterCheckBox.OnFilterCheckBoxClickListener{
    final RecipeFilterFragment fragment;
    final FilterCheckBox checkBox;

    RecipeFilterCheckListener(RecipeFilterFragment fragment, FilterCheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void OnClick(boolean hasChecked) {
        fragment.resetRatingBoxes(hasChecked,checkBox.getItemId());
    }
}
