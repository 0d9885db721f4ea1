/*
 * Drives guided cooking for one recipe. loadRecipe fetches the recipe on an IO thread and then
 * calls loadSteps for a serving size; when that completes, onRecipeLoaded shows the list and the
 * current step on the main thread. stepIndex is the shared cursor: nextStep and previousStep move
 * it, goToStep jumps to a step, and restoreState rebuilds it from DeviceStateManager, which every
 * shown step writes back to. Stepping past either end calls the finish listener, so
 * setFinishListener must be called before navigation starts.
 */
package com.velronex.device.fragments.guidecook.presenter;

import app.download.DeviceStateManager;
import app.recipe.query.RecipeDetailQuery;
import app.recipe.query.StepListObservable;
import app.sync.CookHistoryManager;

import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads a recipe with its steps and moves through the steps during guided cooking.
 */

public class GuidedCookPresenter implements RecipeStepPresenter {
    private CookStepView view;
    private GuidedCookStepView stepView;
    private RecyclerRecipeEntity recipe;
    private CookFinishedListener finishListener;

    /**
     * Current step cursor, from 0 to stepCount. The value stepCount is the slot past the last
     * step, where the empty state is shown.
     */
    private int stepIndex;
    /**
     * Size of the loaded step list, passed to the view with each step. It is set by loadSteps and
     * restoreState.
     */
    private int stepCount;

    /**
     * The view fills one, both or neither of the two fields, depending on which interfaces it
     * implements. A null view leaves both null, and every later view call is then skipped by its
     * null check.
     */
    public GuidedCookPresenter(MvpView view, long recipeId) {
        if (view == null) {
            return;
        }
        if (view instanceof CookStepView) {
            this.view = (CookStepView) view;
        }
        if (view instanceof GuidedCookStepView) {
            this.stepView = (GuidedCookStepView) view;
        }
    }

    private void setNavigationState(boolean isEnable, boolean hasNext) {
        if (stepView != null) {
            stepView.setNavigationState(isEnable, hasNext);
        }
    }

    /**
     * Runs StepListObservable on an IO thread and delivers results on the main thread. Each
     * emitted list replaces the recipe's step list, and only completion calls onRecipeLoaded, so
     * the UI is drawn once, from the last list. recipe must already be set, which loadRecipe
     * ensures by calling this from onSuccess.
     */
    private void loadSteps(long recipeId, long servingSizeId) {
        Observable.create(new StepListObservable(recipeId, servingSizeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<StepEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<StepEntity> stepEntities) {
                        recipe.setCurrentStepList(stepEntities);
                        stepCount = stepEntities.size();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadError();
                    }

                    @Override
                    public void onComplete() {
                        onRecipeLoaded();
                    }
                });
    }

    /**
     * Saves the cursor to DeviceStateManager before drawing, so restoreState can resume at this
     * step. Text-mode steps and regular steps go to different view methods.
     */
    private void showCurrentStep() {
        StepEntity entity = recipe.getCurrentStepList().get(stepIndex);
        updateNavigation();
        DeviceStateManager.getInstance().setStepIndex(stepIndex);
        LogUtils.Jack("checkmode");
        if (entity.isTextMode()) {
            showTextStep();
        } else {
            showRecipeStep();
        }
    }

    /**
     * Does the same work as showCurrentStep but updates navigation after drawing. goToStep uses
     * it.
     */
    private void refreshStep() {
        StepEntity entity = recipe.getCurrentStepList().get(stepIndex);
        DeviceStateManager.getInstance().setStepIndex(stepIndex);
        if (entity.isTextMode()) {
            showTextStep();
        } else {
            showRecipeStep();
        }
        updateNavigation();
    }

    private void notifyStepList() {
        if (view != null) {
            view.showStepList(recipe.getCurrentStepList());
            view.showRecipe(recipe);
            view.showStepTranslation(recipe.getTranslationId(),
                    recipe.getCurrentStepList().get(stepIndex));
        }
    }

    private void notifyMediaType() {
        if (view != null) {
            // Media counts as video only when the string equals "video", ignoring case. A null
            // media value gives false because the literal is the receiver.
            view.setMediaVisible("video".equalsIgnoreCase(recipe.getMedia()));
        }
    }

    private void showEmptyState() {
        if (stepView != null) {
            stepView.showStepsEmpty();
        }
    }

    private void notifyLoadError() {
        if (view != null) {
            view.showLoadError();
        }
    }

    private void showRecipeStep() {
        updateNavigation();
        StepEntity entity = recipe.getCurrentStepList().get(stepIndex);
        if (view != null) {
            view.showRecipeStep(entity, stepIndex, stepCount);
        }
    }

    private void showTextStep() {
        StepEntity entity = recipe.getCurrentStepList().get(stepIndex);
        if (view != null) {
            view.showTextStep(entity, stepIndex, stepCount);
        }
    }

    /**
     * Back is disabled only on the first step. hasNext is always true here; only the last-step
     * branch of nextStep passes false.
     */
    private void updateNavigation() {
        if (stepIndex == 0) {
            setNavigationState(false, true);
        } else {
            setNavigationState(true, true);
        }
    }

    /**
     * Dropping both references means that callbacks arriving later reach no view, because every
     * notify method checks for null.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
        if (stepView != null) {
            stepView = null;
        }
    }

    /**
     * The index is stored as given, with no range check, and refreshStep then reads that step from
     * the list.
     */
    public void goToStep(int stepIndex) {
        this.stepIndex = stepIndex;
        refreshStep();
    }

    /**
     * Resets the cursor to 0 and queries the recipe for the current user on an IO thread. On
     * success it stores the recipe, reports the media type and chains loadSteps. An error from
     * either query reaches notifyLoadError.
     */
    public void loadRecipe(long recipeId, long servingSizeId) {

        stepIndex = 0;

        Single.create(new RecipeDetailQuery(UserManager.getInstance().getUserId(), recipeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<RecyclerRecipeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RecyclerRecipeEntity recipeEntity) {

                        recipe = recipeEntity;
                        notifyMediaType();
                        loadSteps(recipeId, servingSizeId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadError();
                    }
                });

    }

    public void setFinishListener(CookFinishedListener listener) {
        this.finishListener = listener;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public boolean isFirstStep() {
        return stepIndex == 0;
    }

    /**
     * Disables back first. An empty list shows the empty state and returns before any step lookup,
     * since notifyStepList reads the step at stepIndex.
     */
    public void onRecipeLoaded() {
        setNavigationState(false, true);
        if (recipe.getCurrentStepList().isEmpty()) {
            showEmptyState();
            return;
        }
        notifyStepList();
        showCurrentStep();
    }

    /**
     * Resumes from DeviceStateManager without any query, taking the saved recipe, serving size and
     * step index. With no recipe or no step list it only sets stepCount to 0 and leaves stepIndex
     * and the view unchanged.
     */
    public void restoreState() {
        recipe = (RecyclerRecipeEntity) DeviceStateManager.getInstance().getCurrentRecipe();
        if (recipe == null || recipe.getCurrentStepList() == null) {
            stepCount = 0;
            return;
        }
        recipe.setDefaultServingSizeId(DeviceStateManager.getInstance().getServingSizeId());
        stepCount = recipe.getCurrentStepList().size();
        stepIndex = DeviceStateManager.getInstance().getStepIndex();

        notifyMediaType();
        onRecipeLoaded();
    }

    /**
     * With 3 steps: from index 1 the cursor moves to 2 and that step is shown. From 2, the last
     * step, it moves to 3, shows the empty state, disables next and records cook history. From 3
     * it stays at 3 and calls the finish listener.
     */
    public void nextStep() {
        if (recipe == null || recipe.getCurrentStepList() == null) {
            return;
        }

        if (stepIndex >= recipe.getCurrentStepList().size()) {
            stepIndex = recipe.getCurrentStepList().size();
            finishListener.done();
            return;
        }
        if (stepIndex == recipe.getCurrentStepList().size() - 1) {
            stepIndex++;
            showEmptyState();
            setNavigationState(true, false);
            CookHistoryManager.getInstance().addHistory(recipe);
        } else {
            stepIndex++;
            showCurrentStep();
        }
    }

    /**
     * From index 0 the decrement gives -1, which is set back to 0, and cooking ends through the
     * finish listener. Otherwise the earlier step is shown; for example, going back from slot 3 of
     * 3 shows step 2.
     */
    public void previousStep() {
        stepIndex--;
        if (stepIndex < 0) {
            stepIndex = 0;
            finishListener.done();
        } else {
            showCurrentStep();
        }
    }

    public interface CookFinishedListener {
        void done();
    }
}
