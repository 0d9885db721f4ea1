package com.velronex.device.interfaces;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import java.util.List;

/**
 * The listeners of guided cooking.
 */
public interface OnGuidedCookingListener {

    /**
     * 获取菜谱信息
     */
    interface RecipeDataListener {

        /**
         * 获取菜谱列表
         *
         * @return 需要做做指导引导的菜谱列表
         */
        List<RecyclerRecipeEntity> getRecipeList();
    }

    /**
     * Notified when guided cooking is started from the floating view.
     */
    interface GuidedCookingActionListener {

        /**
         * 从浮窗点击开始引导烹饪
         */
        void onStartGuidedCooking();
    }

    /**
     * 获取当前指导菜谱步骤
     */
    interface GuidedCookingStepListener {

        /**
         * 上一步
         */
        void loadPreviousStep();

        /**
         * 下一步
         */
        void loadNextStep();

        /**
         * 跳转到指定步骤
         *
         * @param currentIndex index of step
         */
        void loadStep(int currentIndex);

        /**
         * 重复步骤
         */
        void loadRepeat();

        /**
         * 是否拥有上一步骤
         *
         * @return if true 拥有上一步骤，否则不拥有上一步骤
         */
        boolean isHasPreviousStep();

        /**
         * 是否拥有下一步骤
         *
         * @return if true 拥有下一步骤，否则不拥有下一步骤
         */
        boolean isHasNextStep();

        /**
         * 判断是否在有效的步骤范围
         *
         * @param index int
         * @return 是否在设置范围之内
         */
        boolean isValidRangeInStepGroup(int index);
    }

    /**
     * 菜谱选择回调
     */
    interface GuideCookingDialogListener {

        /**
         * 提示选择菜谱
         */
        void onShowRecipeDialog();
    }
}
