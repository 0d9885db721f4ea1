/*
 * Guided cook view that also sets the state of the step navigation buttons.
 */
package com.velronex.device.fragments.guidecook.presenter;

public interface GuidedCookStepView extends GuidedCookView {
    void setNavigationState(boolean isEnable,boolean hasNext);
}
