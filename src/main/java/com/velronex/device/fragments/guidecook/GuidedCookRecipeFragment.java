/*
 * Runs a guided recipe screen: a presenter loads a recipe (or restores saved progress) and calls
 * back into the view methods here to fill a step pager, a progress bar and a drawer step list, and
 * for steps with device settings a child fragment chosen by cook mode is swapped in. Buttons,
 * swipes, the drawer list and the jog dial all lead to goNextStep, goPreviousStep or selectStep,
 * which ask through a skip dialog while heating is active or a session can start, and otherwise
 * move the presenter under the stepSwitching guard. An open note popup with unsaved text is
 * checked first, and its dismiss callback repeats the move. Leaving the screen, by the close
 * button or a power-off event, either stores recipe, step, serving and a state code in
 * DeviceStateManager before releasing the presenter, or stops cooking.
 */
package com.velronex.device.fragments.guidecook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.audio.CookingSoundPlayer;
import base.cook.app.cookcontrol.factory.CookControlFactory;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;
import device.control.cooking.CookingController;
import app.base.core.device.listener.DeviceCommand;
import app.control.listener.StatusOutputListener;
import device.state.BooleanStateOff;
import app.sync.NoteManager;
import app.cook.control.CookFlowDialogManager;
import app.download.ControlSender;
import app.download.DeviceConfig;
import app.download.CookModes;
import base.cook.app.util.CookTimeFormatter;
import app.download.DeviceStateManager;
import base.cook.app.util.GuideHelper;

import com.google.gson.Gson;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.presenter.CookModeView;
import com.velronex.device.fragments.guidecook.presenter.CookStepView;
import com.velronex.device.fragments.guidecook.presenter.GuidedCookPresenter;
import com.velronex.device.fragments.guidecook.presenter.GuidedCookStepView;
import com.velronex.device.fragments.guidecook.presenter.NoteDisplayView;
import com.velronex.device.fragments.guidecook.presenter.NotePresenter;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.velronex.device.receiver.ScreenBroadcastReceiver;
import com.velronex.device.widget.RecipeRatingPopupWindow;
import com.velronex.device.widget.RecipeStepsRecyclerView;
import com.velronex.device.widget.SlidingDrawerDown;
import com.velronex.device.widget.step.VideoViewPager;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.widget.note.CustomizedNoteView;
import com.dalrodor.library.device.widget.popup.RecipeStepNotePopup;
import com.dalrodor.library.device.widget.progress.ProgressLayout;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuidedCookRecipeFragment extends BaseFragment implements CookModeView, CookStepView, GuidedCookStepView, NoteDisplayView {

    private View grayView;
    private CookFlowDialogManager cookDialogManager;
    private VideoViewPager stepViewPager;
    private FrameLayout fragmentContainer;
    private ImageView previousButton;
    private SlidingDrawerDown drawer;
    private View drawerBackground;
    private CommonTextView stepTitleView;
    private CustomizedNoteView noteView;
    private ImageView noteButton;
    private ScreenBroadcastReceiver screenReceiver;
    private ImageView nextButton;
    private ProgressLayout progressLayout;
    private ImageView switchButton;
    /**
     * Holds only the views that setControlsHidden actually hid, so unhiding restores exactly those
     * and leaves views that were already hidden alone; it is cleared on every hide and after every
     * restore.
     */
    private List<View> hiddenViews = new ArrayList<>();
    private RecipeStepsRecyclerView stepsRecyclerView;
    private GuideHelper guideHelper;
    protected StatusOutputListener stepListener;
    private GuidedCookPresenter stepController;
    private NotePresenter noteController;
    private BaseFragment currentFragment;
    /**
     * Set from keyboardListener; hideKeyboardIfShown reads it so that a tap made while the
     * keyboard is up only closes the keyboard.
     */
    private boolean keyboardVisible;
    private RecipeStepNotePopup stepNotePopup;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private Handler handler;
    /**
     * Guards against starting a second presenter step move before the first has shown; goNextStep
     * and goPreviousStep set it, and it is cleared by the presenter's finish listener and by the
     * layout listener that showStep adds.
     */
    private boolean stepSwitching;
    private RecipeRatingPopupWindow ratingPopup;
    /**
     * Stays 0 unless both argument keys are present, and 0 makes restoreStepProgress restore saved
     * state instead of loading a recipe.
     */
    private long recipeId;
    /**
     * Defaults to 1 when the arguments do not carry both keys; it is handed to the presenter and
     * written back with every saved recipe state.
     */
    private long servingId = 1L;

    private KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isShow, int height) {
            // Keyboard changes reported while this fragment is hidden are ignored, so the popup
            // spacing and drawer state only follow the keyboard when the screen is shown.
            if (isHidden()) return;
            keyboardVisible = isShow;
            stepNotePopup.setEmptySpaceViewVisibility(isShow);
            drawer.setKeyboardStatus(isShow);
        }
    };

    /**
     * Receives jog-dial input for the current step; loadStep builds a new one for every step,
     * holding that step's child fragment, or null for a text-only step. Turns return true when the
     * input is taken (disabled, guide or rating popup shown, or a step move made) and false when a
     * mode fragment declines, there is no previous step, or the move waits on the note dialog or
     * an open drawer.
     */
    private static class JogDialHandler implements OnJogDialStatusListener {
        private boolean enabled;
        private BaseFragment fragment;
        private GuidedCookPresenter presenter;
        private SlidingDrawerDown drawer;
        private RecipeStepNotePopup popup;
        private GuidedCookRecipeFragment owner;

        public JogDialHandler(BaseFragment fragment, GuidedCookPresenter presenter, boolean enabled, SlidingDrawerDown drawer, RecipeStepNotePopup popup, GuidedCookRecipeFragment owner) {
            this.enabled = enabled;
            this.fragment = fragment;
            this.presenter = presenter;
            this.drawer = drawer;
            this.popup = popup;
            this.owner = owner;
        }

        /**
         * Returns false with no move when the drawer is missing or open. If the note popup shows
         * unsaved text it opens the save dialog with the given listener, which then performs the
         * move, and returns false; with saved text it closes through the dialog with no listener
         * and returns true. With no popup showing it returns true.
         */
        private boolean checkNoteSaved(DialogInterface.OnDismissListener listener) {
            if (drawer == null) return false;
            if (drawer.isOpen()) return false;
            if (popup != null && popup.isShowing()) {
                if (popup.isUnSaved()) {
                    popup.checkSavedNoteDialog(listener);
                    return false;
                } else {
                    popup.checkSavedNoteDialog(null);
                }
            }
            return true;
        }

        private boolean isGuideVisible() {
            return owner.guideHelper.isShowing();
        }

        private boolean isRatingShowing() {
            return owner.ratingPopup != null && owner.ratingPopup.isShowing();
        }

        /**
         * Drops the fragment, drawer, popup and owner references so this handler stops holding
         * views after onDestroy; the presenter reference is kept.
         */
        public void release() {
            fragment = null;
            drawer = null;
            popup = null;
            owner = null;
        }

        @Override
        public void onClick() {

        }

        @Override
        public void onLongPress() {
            if (enabled) {
                // Long presses only reach a turbo child, which gets them through its own jog-dial
                // listener; other step kinds ignore them.
                if (fragment != null && fragment instanceof GuidedCookTurboFragment) {
                    if (isGuideVisible() || isRatingShowing()) return;
                    ((GuidedCookTurboFragment) fragment).createJogDialListener().onLongPress();
                    if (popup != null)
                        KeyboardUtils.closeKeyBoard(popup.getEdtTitle());
                }
            }
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onStopLongPress() {
            if (enabled) {
                if (fragment != null && fragment instanceof GuidedCookTurboFragment) {
                    if (isGuideVisible() || isRatingShowing()) return;
                    ((GuidedCookTurboFragment) fragment).createJogDialListener().onStopLongPress();
                }
            }
        }

        @Override
        public boolean onTurnLeft() {
            if (enabled) {

                if (isGuideVisible() || isRatingShowing()) return true;

                // A mode fragment gets the turn first and can veto the step change by returning
                // false, so its own controls can use the turn.
                if (fragment != null && fragment instanceof GuidedCookModeFragment) {
                    if (!((GuidedCookModeFragment) fragment).onTurnLeft()) return false;
                }

                // On the first step there is nothing to go back to, so the turn is reported as not
                // taken.
                if (presenter.isFirstStep()) return false;

                // The lambda runs after the unsaved-note dialog is dismissed, repeating the same
                // move that the direct branch below makes at once.
                if (checkNoteSaved(dialog -> {
                    jogDialDelayTime = 1000;
                    owner.goPreviousStep();
                    KeyboardUtils.closeKeyBoard(popup.getEdtTitle());
                })) {
                    // A step change puts the dial delay back to 1000 ms, the screen-level value
                    // set in bindContentView.
                    jogDialDelayTime = 1000;
                    owner.goPreviousStep();
                    KeyboardUtils.closeKeyBoard(popup.getEdtTitle());
                    return true;
                }

                return false;
            }
            return true;
        }

        @Override
        public boolean onTurnRight() {
            if (enabled) {

                if (isGuideVisible() || isRatingShowing()) return true;

                // The same mode-fragment veto as for a left turn; there is no last-step check
                // here, so the presenter decides what a move past the end means.
                if (fragment != null && fragment instanceof GuidedCookModeFragment) {
                    if (!((GuidedCookModeFragment) fragment).onTurnRight()) return false;
                }

                if (checkNoteSaved(dialog -> {
                    jogDialDelayTime = 1000;
                    owner.goNextStep();
                    KeyboardUtils.closeKeyBoard(popup.getEdtTitle());
                })) {
                    jogDialDelayTime = 1000;
                    owner.goNextStep();
                    KeyboardUtils.closeKeyBoard(popup.getEdtTitle());
                    return true;
                }

                return false;
            }
            return true;
        }
    }

    /**
     * Returns true only while the note popup is showing and its check opens a save dialog; callers
     * then return and let the listener run their action after dismissal, otherwise they run the
     * action at once.
     */
    protected boolean checkNoteThenRun(boolean forceSave, DialogInterface.OnDismissListener listener) {
        return stepNotePopup.isShowing() && stepNotePopup.checkSavedNoteDialog(forceSave, listener);
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_guided_cook_recipe;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle args = getArguments();
        if (args != null) {
            // Both keys must be present; a recipe id alone is ignored, leaving recipeId 0 and
            // servingId 1, which leads to a state restore.
            if (args.containsKey("key_recipe_id") && args.containsKey("key_recipe_serving_id")) {
                recipeId = args.getLong("key_recipe_id");
                servingId = args.getLong("key_recipe_serving_id");
            }
            if (args.containsKey("key_background_cooking")) {
                args.getBoolean("key_background_cooking");
            }
        }
        // Must run after the arguments are read, because GuidedCookPresenter is built with
        // servingId.
        initControllers();
        CookControlFactory.builder().build().inject(this);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void goNextStep() {
        // While heating is active or the session can start, stepping asks for confirmation (dialog
        // type 1 = next) instead of moving at once.
        if (DeviceManager.getInstance().isHeatingActive() || (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canStart())) {
            showStepActionDialog(1, 0);
        } else {
            // A second request made before the first step has shown is dropped; the note presenter
            // is told to edit only when a move really starts.
            if (!stepSwitching) {
                stepSwitching = true;
                stepController.nextStep();
                noteController.editNote();
            }
        }
    }

    public void goPreviousStep() {
        if (DeviceManager.getInstance().isHeatingActive() || (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canStart())) {
            // Type 0 in showStepActionDialog means previous step.
            showStepActionDialog(0, 0);
        } else {
            if (!stepSwitching) {
                stepSwitching = true;
                stepController.previousStep();
                noteController.editNote();
            }
        }
    }

    /**
     * Hands the step pager to the receiver so screen on/off broadcasts can reach it; onDestroy
     * unregisters it and clears its references.
     */
    public void registerScreenReceiver() {
        screenReceiver = new ScreenBroadcastReceiver(stepViewPager);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Sends the stop command for this device, then resets the shared device state and drops the
     * stored recipe.
     */
    public void stopCooking() {
        ControlSender.getInstance().sendStop(DeviceConfig.getDeviceId());
        DeviceStateManager.getInstance().reset();
        DeviceStateManager.getInstance().clearRecipe();
    }

    @Override
    public void showLoadError() {
    }

    /**
     * Removes the old child first. A step without device settings or with an empty mode keeps only
     * the title text and gets a jog handler with no fragment, so dial turns move steps directly.
     */
    private void loadStep(StepEntity stepEntity) {
        clearChildFragment();
        if (stepEntity.getDeviceSettings() == null || TextUtils.isEmpty(stepEntity.getMode())) {
            stepTitleView.setVisibility(View.VISIBLE);
            jogDialStatusListener = new JogDialHandler(null, stepController, jogDialEnabled, drawer, stepNotePopup, this);
            return;
        }
        // The mode string is mapped to an id, then to a fragment class; for example id 5 gives the
        // turbo fragment and an unmapped id gives the general mode fragment.
        currentFragment = createStepFragment(CookModes.getModeId(stepEntity.getMode()));
        Bundle arguments = new Bundle();
        arguments.putSerializable("key_cook_recipe_step_entity", stepEntity);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        currentFragment.setArguments(arguments);
        // Pops back to and including the first back-stack entry so no earlier step fragments are
        // left stacked under the new one.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry stackEntry = getChildFragmentManager().getBackStackEntryAt(0);
            String name = stackEntry.getName();
            getChildFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_fl_fragment, currentFragment);
        // Committed now, so the child is attached before the jog handler and guide helper below
        // are given it; loss of saved state is accepted.
        transaction.commitNowAllowingStateLoss();
        jogDialStatusListener = new JogDialHandler(currentFragment, stepController, jogDialEnabled, drawer, stepNotePopup, this);
        stepTitleView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // The guide overlay is bound to whichever step fragment is current.
        guideHelper.bindFragment(currentFragment);
    }

    /**
     * Detaches both presenters and nulls them; initControllers would build fresh ones on its next
     * call.
     */
    private void releaseControllers() {
        if (stepController != null) {
            stepController.detach();
            stepController = null;
        }
        if (noteController != null) {
            noteController.detach();
            noteController = null;
        }
    }

    private void initControllers() {
        if (stepController == null) {
            stepController = new GuidedCookPresenter(this, servingId);
            // The presenter's finish callback is one of the two places that end the stepSwitching
            // guard.
            stepController.setFinishListener(() -> stepSwitching = false);
        }
        if (noteController == null) noteController = new NotePresenter(this);
    }

    private boolean isScaleOrTurboShowing() {
        // Scale and turbo steps show no step title, so hiding controls only toggles their
        // container.
        return currentFragment instanceof GuidedCookScaleFragment || currentFragment instanceof GuidedCookTurboFragment;
    }

    private void setControlsHidden(boolean isHidden) {
        // For other steps the current visibility of title and container is recorded before hiding,
        // so that showing again does not reveal a view that was already hidden.
        if (isScaleOrTurboShowing()) {
            fragmentContainer.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        } else {
            if (isHidden) {
                hiddenViews.clear();
                if (stepTitleView.getVisibility() == View.VISIBLE) {
                    hiddenViews.add(stepTitleView);
                    stepTitleView.setVisibility(View.GONE);
                }
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    hiddenViews.add(fragmentContainer);
                    fragmentContainer.setVisibility(View.GONE);
                }
            } else {
                for (View view : hiddenViews) {
                    view.setVisibility(View.VISIBLE);
                }
                hiddenViews.clear();
            }
        }
    }

    private void initNotePopup() {
        // The note view gets isCookingBlocked as a predicate, letting it refuse turbo-related
        // input while the session can error.
        stepNotePopup = new RecipeStepNotePopup(context, noteView);
        noteView.setTurboStateListener(stepNotePopup.getEdtTitle(), this::isCookingBlocked);
    }

    private void initListeners() {
        progressLayout.setProgressListener(new ProgressLayout.ProgressListener() {
            @Override
            public void done() {

            }

            @Override
            public void arrowClick() {
                toggleDrawer();
            }

            @Override
            public void close() {
                // While cooking is blocked the close button does nothing; with an unsaved note,
                // handleBack runs from the dialog's dismiss instead of here.
                if (isCookingBlocked()) return;
                if (checkNoteThenRun(false, dialog -> handleBack())) return;
                handleBack();
                LogUtils.Stan("GuideCookRecipe   setProgressData   close");
            }
        });

        stepsRecyclerView.setOnItemClickListener((position, entity) -> {
            if (isCookingBlocked()) return;
            // Tapping a drawer entry goes through the same blocked and unsaved-note checks before
            // jumping to that step.
            if (checkNoteThenRun(false, dialog -> selectStep(position))) return;
            selectStep(position);
        });

        drawer.setOnSlidingDrawerListener(new SlidingDrawerDown.SlidingDrawerListener() {
            @Override
            public void onDrawerOpened() {
                progressLayout.setExpandedMode();
                progressLayout.setArrowSelect(true);
                progressLayout.setArrowEnable(true);
                drawerBackground.setAlpha(1);
                drawerBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerSlide(float slideOffset) {
                // The arrow follows the slide, for example offset 0.25 gives 0.75 × 180 = 135
                // degrees, title alpha 0.25 and background alpha 0.75; showStopDialog later reads
                // this rotation to tell open from closed.
                progressLayout.setArrowRotation((1 - slideOffset) * 180);
                progressLayout.setTitleAlpha(slideOffset);
                progressLayout.setArrowEnable(false);
                drawerBackground.setAlpha(1 - slideOffset);
                drawerBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerClosed() {
                progressLayout.setNormalMode();
                progressLayout.setArrowSelect(false);
                progressLayout.setArrowEnable(true);
                drawerBackground.setAlpha(0);
                drawerBackground.setVisibility(View.GONE);
                // The control-help guide is offered only when both step buttons are visible, the
                // state that setNavigationState also checks.
                if ((previousButton.getVisibility() == View.VISIBLE) && (nextButton.getVisibility() == View.VISIBLE)) {
                    boolean userChecked = (boolean) SharedPreferencesUtils.get(context, "sp_guide_help_guided_cook_control_title", false);
                    guideHelper.showGuide(userChecked);
                }
            }

            @Override
            public boolean isCloseAllowed() {
                // The drawer may not be closed while a cook session exists and can error; with no
                // session closing is allowed.
                CookingStateMachine cookingStateMachine = DeviceManager.getInstance().getDeviceState().getCookSession();
                if (cookingStateMachine == null) return true;
                return !cookingStateMachine.canError();
            }
        });

    }

    private void initPageListener() {
        stepViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page is the completion page and has no step to load; media is paused on
                // every page and only the selected page plays.
                if (!stepViewPager.isLastStep()) {
                    StepEntity stepEntity = stepViewPager.getStepEntity();
                    loadStep(stepEntity);
                }
                stepViewPager.pauseAll();
                stepViewPager.playCurrent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void registerKeyboardListener() {
        keyboardLayoutListener = KeyboardUtils.onKeyboardHeightListener(getActivity(), rootView, keyboardListener);
    }

    private void toggleDrawer() {
        // The arrow's selected state is flipped first and then decides open or close, so the arrow
        // and the drawer stay in step.
        progressLayout.setArrowSelect(!progressLayout.getArrowSelect());
        if (progressLayout.getArrowSelect()) drawer.openDrawer();
        else drawer.closeDrawer();
    }

    /**
     * The guided-cooking confirmations of this screen, made on first use.
     */
    private CookFlowDialogManager cookDialogs() {
        // Built lazily, falling back to the fragment context when the fragment has no activity.
        if (cookDialogManager == null) {
            cookDialogManager = new CookFlowDialogManager(getActivity() != null ? getActivity() : context);
        }
        return cookDialogManager;
    }

    /**
     * Used while heating is active. Choice 0 tells a mode child that cooking stopped and saves
     * with state code 3; choice 1 cancels the child's cook, stops the device and leaves. Other
     * choices do nothing.
     */
    private void showCookModeDialog() {
        CookingSoundPlayer.create(context).playInfo();
        cookDialogs().showKeepCookingDialog(position -> {
            if (position == 0) {
                if (currentFragment instanceof GuidedCookModeFragment) {
                    ((GuidedCookModeFragment) currentFragment).onCookStopped();
                }
                saveStepAndFinish(3);
                saveRecipeState(3);
            } else if (position == 1) {
                notifyCookFragment();
                stopCooking();
                releasePresenter();
            }
        });
    }

    /**
     * Used when the session can start but heating is not active; choice 0 saves with code 4,
     * choice 1 stops and leaves as in the other dialogs.
     */
    private void showNextStepDialog() {
        CookingSoundPlayer.create(context).playInfo();
        cookDialogs().showPausedDialog(position -> {
            if (position == 0) {
                saveStepAndFinish(4);
                saveRecipeState(4);
            } else if (position == 1) {
                notifyCookFragment();
                stopCooking();
                releasePresenter();
            }
        });
    }

    protected boolean hideKeyboardIfShown(View view) {
        // Returns true when it had a keyboard to hide; onClick treats that as having used up the
        // tap, except for the note button.
        if (keyboardVisible) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void showNoteEditor() {
        // The save listener is set again on every open, so saves always go to the current note
        // presenter, which answers through showNote.
        stepNotePopup.setOnNotesListener((title, note) -> noteController.saveNote(title, note));
        noteController.showCurrentNote();
    }

    /**
     * The order matters: a turbo child always gets the stop dialog, then heating gives code 3, a
     * startable session code 4, and anything else the stop dialog with code 2.
     */
    private void handleExit() {
        if (currentFragment != null && currentFragment instanceof GuidedCookTurboFragment) {
            showStopDialog();
        } else if (DeviceManager.getInstance().isHeatingActive()) {
            showCookModeDialog();
        } else if (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canStart()) {
            showNextStepDialog();
        } else {
            showStopDialog();
        }
    }

    private void handleBack() {
        // On the completion page the stored recipe is cleared either way; rating is offered only
        // when a user is logged in and the network is up, otherwise the screen is released at
        // once.
        if (stepViewPager.isLastStep()) {
            if (UserManager.getInstance().deviceIsLogin() && NetUtils.isNetworkConnected(context)) {
                DeviceStateManager.getInstance().clearRecipe();
                showRatingDialog();
            } else {
                DeviceStateManager.getInstance().clearRecipe();
                releasePresenter();
            }
        } else {
            handleExit();
        }
    }

    private void showRatingDialog() {
        // The popup is created once, with the recipe and user ids taken at the first call. Rating
        // failure and cancel both end by releasing the presenter; a network error instead goes to
        // showRatingError.
        if (ratingPopup == null) {
            ratingPopup = new RecipeRatingPopupWindow(context, stepViewPager.getRecipeId(), UserManager.getInstance().getUserId());
        }
        ratingPopup.showWithCallback(rootView, new RecipeRatingPopupWindow.RatingCallback() {
            @Override
            public void onRatingFailed() {
                component.getDialogManager().showFailureDialogWithListener(getStringIfAdded(com.dalrodor.library.auth.R.string.rating_failed),
                        getStringIfAdded(com.dalrodor.library.auth.R.string.the_recipe_is_not_rated_because_of_an_error),
                        (showDialog, mode, operate) -> releasePresenter());
            }

            @Override
            public void onNetworkError() {
                String positive = getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase();
                String message = getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue);
                showRatingError(positive, message);
            }

            @Override
            public void cancel() {
                releasePresenter();
            }
        });
    }

    private void showRatingError(String positive, String message) {
        component.getDialogManager().showInternetErrorDialog(positive, message, mode -> {
            // Choice 0 opens screen 405, passing this screen's event code so that screen can
            // return here.
            if (mode == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_navigation_back_fragment", getEventCode());
                presenter.openFragmentById(405, bundle, false);
            }
        });
    }

    private void showStopDialog() {
        // Choice 0 saves with state code 2; choice 1 cancels, stops and leaves. The second
        // callback puts the drawer back open or closed, using arrow rotation above 90 degrees
        // (slide offset under 0.5) to mean open.
        cookDialogs().showSaveStepDialog(position -> {
            if (position == 0) {
                saveStepAndFinish(2);
                saveRecipeState(2);
            } else if (position == 1) {
                notifyCookFragment();
                stopCooking();
                releasePresenter();
            }
        }, () -> {
            if (progressLayout.getArrowRotation() > 90) {
                drawer.openDrawer();
            } else {
                drawer.closeDrawer();
            }
        });
    }

    private void notifyCookFragment() {
        // Only cook-capable children can cancel and report their cook; other children are left
        // alone.
        if (currentFragment instanceof CookBaseFragmentRefactor) {
            ((CookBaseFragmentRefactor) currentFragment).cancelCookAndNotify();
        }
    }

    private BaseFragment createStepFragment(int fragmentID) {
        // Ids 5, 6, 16 and 17 get their own fragments; every other mode id falls through to the
        // general mode fragment.
        switch (fragmentID) {
            case 5:
                return new GuidedCookTurboFragment();
            case 6:
                return new GuidedCookEggFragment();
            case 16:
                return new GuidedCookScaleFragment();
            case 17:
                return new GuidedCookCustomFragment();
            default:
                return new GuidedCookModeFragment();
        }
    }

    /**
     * Stores the recipe with the current serving id and the state code; the step index comes from
     * the presenter when one exists, otherwise from the pager's current page.
     */
    private void saveRecipeState(int type) {
        LogUtils.Jack("recipeStep    currentServingSizeId==" + servingId);
        RecipeEntity recipeEntity = stepViewPager.getRecyclerRecipeEntity();
        recipeEntity.setCurrentServingSizeId(servingId);
        DeviceStateManager.getInstance().setRecipe(recipeEntity);

        DeviceStateManager.getInstance().setStepGroupIndex(stepController != null ? stepController.getStepIndex() : stepViewPager.getCurrentItem());

        DeviceStateManager.getInstance().setRecipeState(type);

        LogUtils.Jack("recipeStep    RecipeEntity==" + new Gson().toJson(stepViewPager.getRecyclerRecipeEntity()));
        LogUtils.Jack("recipeStep    StepGroupIndex==" + DeviceStateManager.getInstance().getStepGroupIndex());
    }

    /**
     * Stores what is needed to return later: back target, backup recipe, page, serving and device
     * state code, then asks CookingController to save its state. Callers then call saveRecipeState
     * with the same code, which writes recipe and state again and may replace the index with the
     * presenter's.
     */
    private void saveStepAndFinish(int deviceState) {
        DeviceStateManager.getInstance().setBackFragment(getEventCode());
        DeviceStateManager.getInstance().setBackupRecipe(stepViewPager.getRecyclerRecipeEntity());
        DeviceStateManager.getInstance().setCurrentItem(stepViewPager.getCurrentItem());
        DeviceStateManager.getInstance().setServingSizeId(servingId);
        DeviceStateManager.getInstance().setDeviceState(deviceState);

        CookingController.getInstance().saveState();
        RecipeEntity recipeEntity = stepViewPager.getRecyclerRecipeEntity();
        recipeEntity.setCurrentServingSizeId(servingId);
        DeviceStateManager.getInstance().setRecipe(recipeEntity);
        DeviceStateManager.getInstance().setStepGroupIndex(stepViewPager.getCurrentItem());
        DeviceStateManager.getInstance().setRecipeState(deviceState);

        releasePresenter();
    }

    @Override
    public void releasePresenter() {
        // The keyboard layout listener is removed before the base release, so keyboard changes no
        // longer reach the popup or drawer.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.releasePresenter();
    }

    protected boolean isCookingBlocked() {
        // True only while a session exists and can error; screen controls use it to ignore input
        // during that time.
        CookingStateMachine cookingStateMachine = DeviceManager.getInstance().getDeviceState().getCookSession();
        return cookingStateMachine != null && cookingStateMachine.canError();
    }

    protected void swipeRightAction() {
        if (checkNoteThenRun(false, dialog -> goNextStep())) return;
        goNextStep();
    }

    protected void swipeLeftAction() {
        if (checkNoteThenRun(false, dialog -> goPreviousStep())) return;
        goPreviousStep();
    }

    @Override
    public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        super.onFling(start, end, velocityX, velocityY);
        // A fling needs horizontal speed over 50, a closed drawer, more than 180 px of horizontal
        // travel and under 400 px of vertical travel. For example, start x 100 and end x 400 give
        // a difference of −300, a left-to-right fling, which runs swipeLeftAction and goes to the
        // previous step.
        if (Math.abs(velocityX) > 50 && !drawer.isOpen() && start.getX() - end.getX() < -180
                && Math.abs(start.getY() - end.getY()) < 400) {
            swipeLeftAction();
        } else if (Math.abs(velocityX) > 50 && !drawer.isOpen() && start.getX() - end.getX() > 180
                && Math.abs(start.getY() - end.getY()) < 400) {
            swipeRightAction();
        }
    }

    @Override
    protected void bindContentView(View view) {
        // The jog dial delay is 1000 ms while this screen is up (10 while a step's tab takes the
        // turns, until the next step change). onDestroy sets it back to 10.
        setJogDialDelayTime(1000);
        // The views are bound here. popup setup has to come before the keyboard listener, which
        // uses stepNotePopup, and guideHelper has to exist before restoreStepProgress, whose
        // callbacks (loadStep, setNavigationState) use it.
        grayView = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_view_gray);
        stepViewPager = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_vp_player);
        fragmentContainer = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_fl_fragment);
        previousButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_previous);
        drawer = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_drawer);
        drawerBackground = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_view_drawer_bg);
        // Taken from rootView and set to the left title; setMediaVisible may later swap it for the
        // centred title.
        stepTitleView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_tv_step_title_left);
        noteView = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_note_view);
        noteButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_note);
        nextButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_next);
        progressLayout = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_progress);
        switchButton = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_switch);
        stepsRecyclerView = view.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_rv_recipe_steps);

        drawerBackground.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);

        initListeners();
        initNotePopup();
        registerKeyboardListener();
        initGuideHelper();
        restoreStepProgress();
        initPageListener();
        registerScreenReceiver();
    }

    /**
     * Needs stepController, which initControllers creates in initViews; a positive recipeId loads
     * that recipe at the stored serving, otherwise the presenter restores saved progress.
     */
    private void restoreStepProgress() {
        if (recipeId > 0) {
            stepController.loadRecipe(recipeId, servingId);
        } else {
            stepController.restoreState();
        }
    }

    private void initGuideHelper() {
        // Maps each help preference key to the views its guide highlights; the title key is also
        // read before showing the guide after the drawer closes and in setNavigationState.
        HashMap<String, View[]> hashMapGuide = new HashMap<>();
        hashMapGuide.put("sp_guide_help_guided_cook_control_title", new View[]{progressLayout});
        hashMapGuide.put("sp_guide_help_guided_cook_control_note", new View[]{noteButton});
        hashMapGuide.put("sp_guide_help_guided_cook_control_hide", new View[]{switchButton});
        hashMapGuide.put("sp_guide_help_guided_cook_control_step_switch", new View[]{previousButton, rootView.findViewById(com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_next_mask)});
        guideHelper = new GuideHelper(hashMapGuide);
        guideHelper.start();
    }

    private void toggleSwitchMode() {
        // The button's selected state means controls are hidden; showTextStep and showRecipeStep
        // clear it for each new step.
        switchButton.setSelected(!switchButton.isSelected());
        setControlsHidden(switchButton.isSelected());
    }

    @Override
    public void showRecipe(RecyclerRecipeEntity recipeEntity) {
        stepViewPager.setRecipe(component, recipeEntity);
    }

    @Override
    public void showTextStep(StepEntity stepEntity, int position, int itemCount) {
        // A text step hides the fragment container and shows its description in the title view,
        // scrolled back to the top for long text.
        fragmentContainer.setVisibility(View.GONE);
        noteController.setStepId(stepEntity.getTranslationId());
        switchButton.setSelected(false);
        stepTitleView.setVisibility(View.VISIBLE);
        stepTitleView.setText(stepEntity.getDescription());
        stepTitleView.scrollTo(0, 0);
        showStep(stepEntity, position, itemCount);
    }

    @Override
    public void showRecipeStep(StepEntity stepEntity, int position, int itemCount) {
        noteController.setStepId(stepEntity.getTranslationId());
        switchButton.setSelected(false);
        // INVISIBLE rather than GONE keeps the title's layout space while a step fragment is
        // shown.
        stepTitleView.setVisibility(View.INVISIBLE);
        showStep(stepEntity, position, itemCount);
    }

    private void showStep(StepEntity stepEntity, int position, int itemCount) {
        // Progress counts the shown step as done: position 2 of 8 steps gives (2 + 1) × 100 / 8 =
        // 37.5.
        progressLayout.setProgress((position + 1) * 100f / itemCount);
        String stepTitle = String.format(getStringIfAdded(com.dalrodor.library.auth.R.string.progress_step_name), stepEntity.getStep(), TextUtils.isEmpty(stepEntity.getName()) ? "" : stepEntity.getName());
        progressLayout.setStep(stepTitle);
        progressLayout.setCookDone(false);
        // The next layout pass ends the stepSwitching guard, so another step move is allowed once
        // the new step has been laid out.
        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> stepSwitching = false);
        stepsRecyclerView.setCurrent(position);
        // The time text needs both a step number and device settings, otherwise it is cleared.
        if (stepEntity.getStep() != null && stepEntity.getDeviceSettings() != null) {
            String time = CookTimeFormatter.format(context, stepEntity.getDeviceSettings());
            progressLayout.setTimeAndUnit(time);
        } else {
            progressLayout.setTimeAndUnit("");
        }
        stepViewPager.setStepEntity(stepEntity);
        stepViewPager.setCurrent(position);
    }

    @Override
    public void showStepTranslation(long stepId, StepEntity stepEntity) {
        LogUtils.Stan("recipeStep  onInitStepGroup   ");
        noteController.bind(stepId, stepEntity.getTranslationId());
        // Each new step is saved with state code 2 before its child fragment is loaded.
        saveRecipeState(2);
        loadStep(stepEntity);
    }

    @Override
    public void showStepList(List<StepEntity> stepEntities) {
        stepsRecyclerView.setList(stepEntities);
        // The drawer's list height is set from the number of steps.
        drawer.setRecyclerViewHeight(stepEntities.size());
    }

    @Override
    public void showNote(NoteEntity noteEntity) {
        // A popup already open keeps its content; a null note opens an empty popup.
        if (stepNotePopup.isShowing()) return;
        if (noteEntity == null)
            stepNotePopup.startShow();
        else
            stepNotePopup.startShow(noteEntity.getTitle(), noteEntity.getNote(), noteEntity.getLastUpdated());
    }

    @Override
    public void setNoteExists(boolean exists) {
        noteButton.setSelected(exists);
    }

    @Override
    public void refreshNoteView() {
        component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(com.dalrodor.library.auth.R.string.note_saved));
    }

    @Override
    public void showEditor() {
        if (stepNotePopup != null) {
            stepNotePopup.closeStepNoteView();
        }
    }

    @Override
    public void showUpdateTime(String time) {
        if (stepNotePopup != null)
            stepNotePopup.updateNoteTime(time);
    }

    @Override
    public void setMediaVisible(boolean showTitle) {
        int titleId = showTitle ? com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_tv_step_title_left : com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_tv_step_title_center;
        // stepTitleView is reassigned, so all later title text and visibility calls go to the
        // chosen left or centred view.
        stepTitleView = rootView.findViewById(titleId);
        stepTitleView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void setNavigationState(boolean isTurnControlShow, boolean isNextShow) {
        // The next flag drives the next, switch and note buttons and the gray view together, while
        // the previous button has its own flag.
        previousButton.setVisibility(isTurnControlShow ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(isNextShow ? View.VISIBLE : View.GONE);
        switchButton.setVisibility(isNextShow ? View.VISIBLE : View.GONE);
        noteButton.setVisibility(isNextShow ? View.VISIBLE : View.GONE);
        grayView.setVisibility(isNextShow ? View.VISIBLE : View.GONE);

        // The help guide starts only when both controls show and the drawer is closed.
        if (isTurnControlShow && isNextShow && !drawer.isOpen()) {
            boolean userChecked = (boolean) SharedPreferencesUtils.get(context, "sp_guide_help_guided_cook_control_title", false);
            guideHelper.showGuide(userChecked);
        }
    }

    @Override
    public void showStepsEmpty() {
        // Reached when no steps remain: the pager moves to the completion page, step views and the
        // child are cleared, and the finish command goes out after a 1000 ms delay.
        stepViewPager.goToLast();
        progressLayout.setStep(getStringIfAdded(com.dalrodor.library.auth.R.string.recipe_completed).toUpperCase());
        progressLayout.setCookDone(true);
        fragmentContainer.setVisibility(View.GONE);
        grayView.setVisibility(View.GONE);
        stepTitleView.setVisibility(View.GONE);
        clearChildFragment();
        RxHelper.commandDelay(1000L, command -> ControlSender.getInstance().sendFinish(DeviceConfig.getDeviceId()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No button works while cooking is blocked, and a tap made while the keyboard was up only
        // hides it, except on the note button.
        if (isCookingBlocked()) return;
        if (hideKeyboardIfShown(v) && v.getId() != com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_note)
            return;
        CookingSoundPlayer.create(context).reset();
        switch (v.getId()) {
            case com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_switch:
                toggleSwitchMode();
                break;
            case com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_next:
                swipeRightAction();
                break;
            case com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_previous:
                swipeLeftAction();
                break;
            case com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_img_note:
                showNoteEditor();
                break;
            case com.velronex.device.mc30.R.id.fragment_guided_cook_recipe_view_drawer_bg:
                drawer.closeDrawer();
                v.setVisibility(View.GONE);
                break;
        }
    }

    private void clearChildFragment() {
        if (currentFragment != null) {
            // The removal is committed allowing state loss, and currentFragment is nulled, so
            // later type checks on it see no child.
            getChildFragmentManager().beginTransaction().detach(currentFragment);
            getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown drops device listeners, view callbacks, the jog handler's references, pending
        // handler work and the rating popup before the receiver is unregistered.
        DeviceManager.getInstance().removeListeners(new DeviceCommand[]{stepListener});
        drawerBackground.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        previousButton.setOnClickListener(null);
        switchButton.setOnClickListener(null);
        noteButton.setOnClickListener(null);
        stepViewPager.clearOnPageChangeListeners();
        stepViewPager.detachAll();
        drawer.setOnSlidingDrawerListener(null);
        progressLayout.setProgressListener(null);
        stepsRecyclerView.setOnItemClickListener(null);

        if (jogDialStatusListener != null)
            ((JogDialHandler) jogDialStatusListener).release();

        if (stepNotePopup != null) {
            KeyboardUtils.closeKeyBoard(stepNotePopup.getEdtTitle());
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (ratingPopup != null) {
            ratingPopup.dismiss();
            ratingPopup = null;
        }

        context.unregisterReceiver(screenReceiver);
        screenReceiver.clearReferences();
        // Notes are pulled again on the way out, and controllers are released last because earlier
        // steps here do not need them.
        NoteManager.getInstance().pullNotes();
        setJogDialDelayTime(10);
        releaseControllers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BooleanStateOff stateOff) {
        // A power-off on the completion page changes nothing; otherwise the branches follow
        // handleExit's order but save at once without dialogs, with codes 2, 3, 4 and 2.
        if (stepViewPager.isLastStep()) return;
        if (currentFragment != null && currentFragment instanceof GuidedCookTurboFragment) {
            saveStepAndFinish(2);
            saveRecipeState(2);
        } else if (DeviceManager.getInstance().isHeatingActive()) {
            CookingSoundPlayer.create(context).playInfo();
            if (currentFragment instanceof GuidedCookModeFragment) {
                ((GuidedCookModeFragment) currentFragment).onCookStopped();
            }
            saveStepAndFinish(3);
            saveRecipeState(3);
        } else if (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canStart()) {
            CookingSoundPlayer.create(context).playInfo();
            saveStepAndFinish(4);
            saveRecipeState(4);
        } else {
            saveStepAndFinish(2);
            saveRecipeState(2);
        }
    }

    protected void selectStep(int position) {
        // The drawer closes first; while heating or with a startable session the jump asks through
        // dialog type 2 and keeps the position.
        drawer.closeDrawer();

        if (DeviceManager.getInstance().isHeatingActive() || (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canStart())) {
            showStepActionDialog(2, position);
        } else {
            stepController.goToStep(position);
        }
    }

    private void showStepActionDialog(int type, int position) {
        // Only choice 0 acts: it cancels the child's cook, sends the step-change command and marks
        // the note for editing before moving by type (0 previous, 1 next, 2 jump to position);
        // this path does not set stepSwitching.
        cookDialogs().showSkipStepDialog(which -> {
            if (which == 0) {
                notifyCookFragment();
                ControlSender.getInstance().sendStepChange(DeviceConfig.getDeviceId());
                noteController.editNote();

                if (type == 0) stepController.previousStep();
                else if (type == 1) stepController.nextStep();
                else if (type == 2) stepController.goToStep(position);
            }
        });
    }
}
