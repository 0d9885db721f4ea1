/*
 * Click callback whose item type is bounded to RecyclerRecipeEntity or a subclass.
 */
package com.velronex.device.interfaces;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

public interface OnRecipeClickListener<T extends RecyclerRecipeEntity> {

    void onClick(int position, T e);
}
