/*
 * Item callbacks carry untyped Object data, so implementers cast it themselves; long clicks pass a
 * view holder instead of a position.
 */
package com.velronex.device.interfaces;

import android.view.View;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

public interface OnWeeklyPlannerRecipeItemClickListener {

    void onItemMenuClick(View view, int position, Object data);

    void onRecipeItemClick(View view, int position, Object data);

    void onRecipeItemLongClick(View view, BaseViewHolder detail);
}
