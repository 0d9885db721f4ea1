/*
 * Grouped-list callbacks: clicks pass a click status and item position along with a
 * WeeklyPlannerRecipeBaseEntity, while long clicks pass both the group's view holder and the
 * item's view holder.
 */
package com.velronex.device.interfaces;

import android.view.View;

import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;

public interface OnWeeklyPlannerRecipeListItemClickListener {

    void onItemMenuClick(View view, int clickStatus, int itemPosition,
                         WeeklyPlannerRecipeBaseEntity deleteData);

    void onRecipeItemClick(View view, int clickStatus, int itemPosition, WeeklyPlannerRecipeBaseEntity data);

    void onRecipeItemLongClick(View view, BaseViewHolder groupDetail, BaseViewHolder detail);
}
