/*
 * Passes the clicked View, the position and an item typed as RecyclerRecipeEntity or a subclass.
 */
package com.velronex.device.interfaces;

import android.view.View;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

public interface OnRecipeMenuClickListener<T extends RecyclerRecipeEntity> {

    void onClick(View more, int position, T e);
}
