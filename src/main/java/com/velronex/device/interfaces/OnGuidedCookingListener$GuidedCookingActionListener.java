package com.velronex.device.interfaces;

/**
 * Notified when guided cooking is started from the floating view.
 */
public interface OnGuidedCookingListener$GuidedCookingActionListener {

    /**
     * 从浮窗点击开始引导烹饪
     */
    void onStartGuidedCooking();
}
