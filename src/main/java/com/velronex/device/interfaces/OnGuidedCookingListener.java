package com.velronex.device.interfaces;

/**
 * Groups the guided-cooking listeners under the names the screens use
 * (OnGuidedCookingListener.RecipeDataListener, ...); each one is the matching top-level
 * OnGuidedCookingListener$... interface.
 */
public interface OnGuidedCookingListener {

    /**
     * Gives the recipe list that guided cooking runs through.
     */
    interface RecipeDataListener extends OnGuidedCookingListener$RecipeDataListener {
    }

    /**
     * Notified when guided cooking is started from the floating view.
     */
    interface GuidedCookingActionListener extends OnGuidedCookingListener$GuidedCookingActionListener {
    }

    /**
     * Step changes of a guided cook.
     */
    interface GuidedCookingStepListener extends OnGuidedCookingListener$GuidedCookingStepListener {
    }

    /**
     * Dialog events of a guided cook.
     */
    interface GuideCookingDialogListener extends OnGuidedCookingListener$GuideCookingDialogListener {
    }
}
