package com.velronex.device.interfaces;

import com.velronex.device.entity.RecipeTypeListEntity;

/**
 * 事件分发监听
 */
public interface OnRecipeLoadListener {
    /**
     * 通知加载
     *
     * @param data 数据实体
     */
    void load(RecipeTypeListEntity data);
}
