/*
 * Callbacks GuidedCookPresenter uses to draw a recipe's steps: the full list, the recipe, and the
 * current step as text or media with its index and total. It also shows load errors, the empty
 * state and a step translation.
 */
package com.velronex.device.fragments.guidecook.presenter;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;

import java.util.List;

public interface GuidedCookView extends MvpView {

    void showLoadError();
    void showStepTranslation(long translationId, StepEntity entity);

    void showRecipe(RecyclerRecipeEntity entity);

    void showRecipeStep(StepEntity entity, int stepIndex, int stepCount);

    void showStepList(List<StepEntity> currentStepList);

    void setMediaVisible(boolean isVideoMode);

    void showTextStep(StepEntity entity, int stepIndex, int stepCount);

    void showStepsEmpty();

}
