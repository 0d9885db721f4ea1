package com.velronex.device.fragments.guidecook.presenter;

/**
 * marker Interface
 */
public interface RecipeStepPresenter extends Presenter {
}
