/*
 * Fills the injectable fields of a CookBaseFragmentRefactor from eleven providers. The
 * constructor, or the static create factory, stores one Provider per dependency. injectMembers
 * then calls get() on each provider in a fixed order and passes the result to a static setter that
 * writes exactly one field of the fragment. Code that already holds an object can call those
 * static setters directly to set a single field without going through the providers. Each call to
 * injectMembers asks every provider again, so whether the fragment receives a shared or a new
 * object depends on the provider that was passed in.
 */
package com.velronex.device.fragments.manualcook;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.audio.CookingSoundPlayer;
import app.cooking.state2.CookingStateMachine;
import app.cook.core.service.CookService;
import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cook.control.CookTimerController;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.cook.core.device.listener.CookStateController;
import app.cook.control.CookingController;
import app.cooking.state.CookingCommandManager;

import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;

import java.util.List;

public final class CookBaseFragmentRefactorMembersInjector implements MembersInjector<CookBaseFragmentRefactor> {
    /**
     * Each provider pairs with the inject* setter of the same stem, and that setter decides which
     * fragment field it fills. For example, cookEventBusProvider supplies a CookingSoundPlayer
     * that ends up in dialogManager, so go by the setter bodies rather than the provider names.
     */
    private final Provider<CookingSoundPlayer> cookEventBusProvider;
    private final Provider<CookingCommandManager> cookDataSourceProvider;
    private final Provider<CookService> cookControllerProvider;
    private final Provider<CookingController> cookTimerControllerProvider;
    private final Provider<CookParamSet> cookActionHandlerProvider;
    private final Provider<DeviceErrorChecker> cookMediatorProvider;
    private final Provider<RunLimitController> cookViewModelProvider;
    private final Provider<CookTabStateManager> cookTimerProvider;
    private final Provider<CookingStateMachine> cookStateProvider;
    private final Provider<CookStateController> cookPresenterProvider;
    private final Provider<List<CookPageBaseView>> cookPagesProvider;

    /**
     * The constructor only stores the references and checks none of them, so a null provider fails
     * only later, when injectMembers calls get() on it.
     */
    public CookBaseFragmentRefactorMembersInjector(Provider<CookingSoundPlayer> cookEventBusProvider, Provider<CookingCommandManager> cookDataSourceProvider, Provider<CookService> cookControllerProvider, Provider<CookingController> cookTimerControllerProvider, Provider<CookParamSet> cookActionHandlerProvider, Provider<DeviceErrorChecker> cookMediatorProvider, Provider<RunLimitController> cookViewModelProvider, Provider<CookTabStateManager> cookTimerProvider, Provider<CookingStateMachine> cookStateProvider, Provider<CookStateController> cookPresenterProvider, Provider<List<CookPageBaseView>> cookPagesProvider) {
        this.cookEventBusProvider = cookEventBusProvider;
        this.cookDataSourceProvider = cookDataSourceProvider;
        this.cookControllerProvider = cookControllerProvider;
        this.cookTimerControllerProvider = cookTimerControllerProvider;
        this.cookActionHandlerProvider = cookActionHandlerProvider;
        this.cookMediatorProvider = cookMediatorProvider;
        this.cookViewModelProvider = cookViewModelProvider;
        this.cookTimerProvider = cookTimerProvider;
        this.cookStateProvider = cookStateProvider;
        this.cookPresenterProvider = cookPresenterProvider;
        this.cookPagesProvider = cookPagesProvider;
    }

    /**
     * Same as the constructor but typed as the MembersInjector interface, so callers depend only
     * on injectMembers.
     */
    public static MembersInjector<CookBaseFragmentRefactor> create(Provider<CookingSoundPlayer> cookEventBusProvider, Provider<CookingCommandManager> cookDataSourceProvider, Provider<CookService> cookControllerProvider, Provider<CookingController> cookTimerControllerProvider, Provider<CookParamSet> cookActionHandlerProvider, Provider<DeviceErrorChecker> cookMediatorProvider, Provider<RunLimitController> cookViewModelProvider, Provider<CookTabStateManager> cookTimerProvider, Provider<CookingStateMachine> cookStateProvider, Provider<CookStateController> cookPresenterProvider, Provider<List<CookPageBaseView>> cookPagesProvider) {
        return new CookBaseFragmentRefactorMembersInjector(cookEventBusProvider, cookDataSourceProvider, cookControllerProvider, cookTimerControllerProvider, cookActionHandlerProvider, cookMediatorProvider, cookViewModelProvider, cookTimerProvider, cookStateProvider, cookPresenterProvider, cookPagesProvider);
    }

    @Override
    public void injectMembers(CookBaseFragmentRefactor instance) {
        // Each get() runs immediately before its assignment, in this order. If one provider
        // throws, every field written above it is already set and every field below it stays
        // untouched.
        injectCookEventBus(instance, cookEventBusProvider.get());
        injectCookDataSource(instance, cookDataSourceProvider.get());
        injectCookController(instance, cookControllerProvider.get());
        injectCookTimerController(instance, cookTimerControllerProvider.get());
        injectCookActionHandler(instance, cookActionHandlerProvider.get());
        injectCookMediator(instance, cookMediatorProvider.get());
        injectCookViewModel(instance, cookViewModelProvider.get());
        injectCookTimer(instance, cookTimerProvider.get());
        injectCookState(instance, cookStateProvider.get());
        injectCookPresenter(instance, cookPresenterProvider.get());
        injectCookPages(instance, cookPagesProvider.get());
    }

    /**
     * Stores the CookingSoundPlayer in the fragment's dialogManager field. Because this class
     * writes these fields directly, they must stay visible to this package and cannot become
     * private.
     */
    public static void injectCookEventBus(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookingSoundPlayer cookingSoundPlayer) {
        cookBaseFragmentRefactor.dialogManager = cookingSoundPlayer;
    }

    /**
     * Stores the CookingCommandManager, named cookingStateMachine here, in the fragment's
     * soundHelper field.
     */
    public static void injectCookDataSource(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookingCommandManager cookingStateMachine) {
        cookBaseFragmentRefactor.soundHelper = cookingStateMachine;
    }

    /**
     * Stores the CookService in cookingHelper.
     */
    public static void injectCookController(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookService cookService) {
        cookBaseFragmentRefactor.cookingHelper = cookService;
    }

    /**
     * Stores the CookingController in timerController.
     */
    public static void injectCookTimerController(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookingController cookTimerController) {
        cookBaseFragmentRefactor.timerController = cookTimerController;
    }

    /**
     * Stores the CookParamSet in cookParams.
     */
    public static void injectCookActionHandler(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookParamSet cookParamSet) {
        cookBaseFragmentRefactor.cookParams = cookParamSet;
    }

    /**
     * Stores the DeviceErrorChecker in deviceListener.
     */
    public static void injectCookMediator(CookBaseFragmentRefactor cookBaseFragmentRefactor, DeviceErrorChecker deviceErrorChecker) {
        cookBaseFragmentRefactor.deviceListener = deviceErrorChecker;
    }

    /**
     * Stores the RunLimitController in helper.
     */
    public static void injectCookViewModel(CookBaseFragmentRefactor cookBaseFragmentRefactor, RunLimitController runLimitController) {
        cookBaseFragmentRefactor.helper = runLimitController;
    }

    /**
     * Stores the CookTabStateManager in tabStateManager.
     */
    public static void injectCookTimer(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookTabStateManager cookTabStateManager) {
        cookBaseFragmentRefactor.tabStateManager = cookTabStateManager;
    }

    /**
     * Stores the CookingStateMachine in cookState.
     */
    public static void injectCookState(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookingStateMachine cookSession) {
        cookBaseFragmentRefactor.cookState = cookSession;
    }

    /**
     * Stores the CookStateController in cookStateObserver.
     */
    public static void injectCookPresenter(CookBaseFragmentRefactor cookBaseFragmentRefactor, CookStateController cookStateController) {
        cookBaseFragmentRefactor.cookStateObserver = cookStateController;
    }

    /**
     * Stores the list reference itself without copying it, so the fragment and whoever holds the
     * provider's list share the same List object.
     */
    public static void injectCookPages(CookBaseFragmentRefactor cookBaseFragmentRefactor, List<CookPageBaseView> list) {
        cookBaseFragmentRefactor.pageViews = list;
    }
}
