package com.velronex.device.interfaces;

/**
 * 菜谱选择回调
 */
public interface OnGuidedCookingListener$GuideCookingDialogListener {

    /**
     * 提示选择菜谱
     */
    void onShowRecipeDialog();
}
