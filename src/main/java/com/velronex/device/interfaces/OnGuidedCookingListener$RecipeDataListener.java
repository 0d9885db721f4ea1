package com.velronex.device.interfaces;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

/**
 * 获取菜谱信息
 */
public interface OnGuidedCookingListener$RecipeDataListener {

    /**
     * 获取菜谱列表
     *
     * @return 需要做做指导引导的菜谱列表
     */
    List<RecyclerRecipeEntity> getRecipeList();
}
