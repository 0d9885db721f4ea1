package com.velronex.device.fragments.guidecook.presenter;

/**
 * marker view Interface
 */
public interface CookStepView extends GuidedCookView {
}
