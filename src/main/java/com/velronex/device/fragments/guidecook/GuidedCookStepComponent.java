/*
 * Builds and injects the cooking session of a guided-recipe step. The step screen first calls
 * createSession. It gathers the context, lifecycle owner, device state, readiness, dialog manager
 * and cook parameters from the CookParamProvider, lets the CookModule pass each one through, and
 * binds them into CookDependencies. The Builder then takes that session, the view and page
 * factories and the session module. Its Injector creates one state machine for the session and
 * fills the screen's fields with everything built around it. The component keeps the device source
 * and the dialog manager, so later sessions and getDeviceSource reuse them.
 */
package com.velronex.device.fragments.guidecook;

import app.cook.core.veltatra.factory.CookTypeComponent;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import app.veltatra.factory.CookComponent;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookPageFactory;
import app.veltatra.factory.CookParamProvider;
import app.veltatra.factory.CookViewFactory;
import device.control.DeviceStateModel;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactorMembersInjector;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;

import java.util.List;

/**
 * The cook component of a guided-recipe step: it opens the step's cooking session from the
 * step's device setting (through {@link CookParamProvider}) and, through its {@link Builder},
 * injects the session's collaborators (parameters, state machine, commands, controllers, guided
 * pages and control tabs) into the step screen, as the cook components do for the manual screens.
 */
public class GuidedCookStepComponent implements CookComponent {

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final CookParamProvider paramProvider;
    /**
     * Built lazily by getDeviceSource and kept; createSession reuses it.
     */
    private DeviceStateModel deviceSource;
    /**
     * Created on the first createSession and reused by later ones, so every session of this
     * component shares one dialog manager.
     */
    private CookFlowDialogManager dialogHelper;

    /**
     * @param context        the step screen's context
     * @param lifecycleOwner the owner the parameters' observers live with
     * @param paramProvider  the parameters of the step's device setting
     */
    public GuidedCookStepComponent(Context context, LifecycleOwner lifecycleOwner, CookParamProvider paramProvider) {
        // Nothing is built here; all of the building waits for createSession.
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.paramProvider = paramProvider;
    }

    /**
     * Returns the device state of the step: the live one when the device is connected, else one
     * built from the step's setting; made once.
     */
    @Override
    public DeviceStateModel getDeviceSource() {
        if (deviceSource == null) {
            deviceSource = paramProvider.provideDeviceEntity();
        }
        return deviceSource;
    }

    /**
     * Opens the cooking session of the step: the step's parameters, taken over from the running
     * session when the device is ready, each bound to the device state it follows.
     */
    @Override
    public CookDependencies createSession(CookModule module) {
        // Each value is offered by the provider first, and the module returns the one actually
        // used.
        final Context ctx = module.provideContext(paramProvider.provideContext(context));
        final LifecycleOwner owner = module.provideLifecycleOwner(paramProvider.provideLifecycleOwner(lifecycleOwner));
        final DeviceStateModel deviceState = module.provideDeviceStateModel(getDeviceSource());
        final boolean deviceReady = module.provideFlag(paramProvider.isDeviceReady());
        if (dialogHelper == null) {
            // A new manager is passed to the provider, and whatever the provider returns is what
            // is kept.
            dialogHelper = paramProvider.provideDialogManager(new CookFlowDialogManager(context));
        }
        final CookFlowDialogManager dialog = module.provideDialogManager(dialogHelper);
        // The cook parameters are built for ctx, the context the module returned, not the one
        // given to the constructor.
        return CookTypeComponent.bindDependencies(module, ctx, owner, deviceState, deviceReady, dialog,
                paramProvider.provideCookParams(ctx));
    }

    /**
     * @return a builder of the injector of a step screen
     */
    public static Builder builder() {
        // A new builder on each call, so no values carry over between injections.
        return new Builder();
    }

    /**
     * Collects the session and the factories that a step screen is injected from.
     */
    public static final class Builder {
        private CookDependencies dependencies;
        private CookViewFactory viewFactory;
        private CookPageFactory pageFactory;
        private CookSessionModule modeModule;

        /**
         * Each setter returns the builder so the calls can chain; a later call replaces the
         * earlier value.
         */
        public Builder dependencies(CookDependencies dependencies) {
            this.dependencies = dependencies;
            return this;
        }

        public Builder viewFactory(CookViewFactory viewFactory) {
            this.viewFactory = viewFactory;
            return this;
        }

        public Builder pageFactory(CookPageFactory pageFactory) {
            this.pageFactory = pageFactory;
            return this;
        }

        public Builder modeModule(CookSessionModule modeModule) {
            this.modeModule = modeModule;
            return this;
        }

        /**
         * @return the injector; the session and all three factories must have been given
         */
        public Injector build() {
            // All four values must be set; a missing one fails here, before any injection starts.
            if (dependencies == null || viewFactory == null || pageFactory == null || modeModule == null) {
                throw new IllegalStateException("GuidedCookStepComponent needs dependencies, factories and mode module");
            }
            return new Injector(dependencies, viewFactory, pageFactory, modeModule);
        }
    }

    /**
     * Injects a step screen's fields from one cooking session.
     */
    public static final class Injector {
        private final CookDependencies dependencies;
        private final CookViewFactory viewFactory;
        private final CookPageFactory pageFactory;
        private final CookSessionModule modeModule;

        /**
         * Package-private: injectors come only from Builder.build, which has checked the values.
         */
        Injector(CookDependencies dependencies, CookViewFactory viewFactory, CookPageFactory pageFactory, CookSessionModule modeModule) {
            this.dependencies = dependencies;
            this.viewFactory = viewFactory;
            this.pageFactory = pageFactory;
            this.modeModule = modeModule;
        }

        /**
         * Injects the cooking collaborators and the guided pages of a step screen. The state
         * machine's step index is the control mode, which the device input reports as its type.
         */
        public void inject(CookBaseFragmentRefactor fragment) {
            // The session supplies the context, owner, parameters, dialog manager and device
            // state; the mode module supplies what depends on the mode.
            Context ctx = dependencies.getContext();
            LifecycleOwner owner = dependencies.getLifecycleOwner();
            CookParamSet params = dependencies.getCookingParams();
            CookFlowDialogManager dialog = dependencies.getDialogManager();
            DeviceStateModel deviceState = dependencies.getDeviceStateModel();
            // One sound player, error checker and state machine are made per inject call and
            // shared. The machine, the command manager and every controller below act on the same
            // state, and the fragment's event bus plays through the same player.
            CookingSoundPlayer soundPlayer = modeModule.createSoundPlayer(ctx);
            DeviceErrorChecker errorChecker = new DeviceErrorChecker(ctx, dialog);
            CookingStateMachine machine = modeModule.provideCookingStateMachine(dialog, params, deviceState,
                    errorChecker, soundPlayer, modeModule.getMode(), true);
            CookingCommandManager commands = new CookingCommandManager(machine);

            CookBaseFragmentRefactorMembersInjector.injectCookEventBus(fragment, soundPlayer);
            CookBaseFragmentRefactorMembersInjector.injectCookDataSource(fragment, commands);
            CookBaseFragmentRefactorMembersInjector.injectCookController(fragment, modeModule.provideCookService(machine, commands));
            // The timer controller and the tab state manager are given the session's lifecycle
            // owner along with the parameters and the machine.
            CookBaseFragmentRefactorMembersInjector.injectCookTimerController(fragment, modeModule.provideController(owner, params, machine));
            CookBaseFragmentRefactorMembersInjector.injectCookActionHandler(fragment, params);
            CookBaseFragmentRefactorMembersInjector.injectCookMediator(fragment, errorChecker);
            CookBaseFragmentRefactorMembersInjector.injectCookViewModel(fragment,
                    modeModule.provideRunLimitController(ctx, dialog, params, commands, machine));
            CookBaseFragmentRefactorMembersInjector.injectCookTimer(fragment, modeModule.provideCookTabStateManager(owner, params, machine));
            CookBaseFragmentRefactorMembersInjector.injectCookState(fragment, machine);
            // The fragment is its own presenter.
            CookBaseFragmentRefactorMembersInjector.injectCookPresenter(fragment, fragment);
            // Pages are made anew on each inject, from the same session parameters the controllers
            // use.
            CookBaseFragmentRefactorMembersInjector.injectCookPages(fragment, createPages());
        }

        /**
         * Injects a mode step: the cooking collaborators, the guided pages and the mode's control
         * tabs.
         */
        public void inject(GuidedCookModeFragment fragment) {
            // The cast selects the base overload, so this method does not call itself, and the
            // base fields are set before the control tabs are made.
            inject((CookBaseFragmentRefactor) fragment);
            Context ctx = dependencies.getContext();
            DeviceStateModel deviceState = dependencies.getDeviceStateModel();
            boolean ready = dependencies.isDeviceReady();
            // Four tabs in the order timer, speed, temperature, rotate. Temperature and rotate
            // also get the device state, and temperature gets the readiness flag as well.
            GuidedCookModeFragmentMembersInjector.injectVeltaTraViews(fragment, viewFactory.createViewList(
                    viewFactory.createTimerView(ctx, dependencies.getTimerParam()),
                    viewFactory.createSpeedView(ctx, dependencies.getSpeedParam()),
                    viewFactory.createTemperatureView(ctx, dependencies.getTemperatureParam(), deviceState, ready),
                    viewFactory.createRotateView(ctx, dependencies.getRotateParam(), deviceState)));
        }

        /**
         * Five pages in this order: temperature, speed, timer, rotate, cooking. The timer and
         * cooking pages also get the readiness flag, and the cooking page gets the device state
         * too.
         */
        private List<CookPageBaseView> createPages() {
            Context ctx = dependencies.getContext();
            boolean ready = dependencies.isDeviceReady();
            return pageFactory.createPageList(
                    pageFactory.createTemperaturePage(ctx, dependencies.getTemperatureParam()),
                    pageFactory.createSpeedPage(ctx, dependencies.getSpeedParam()),
                    pageFactory.createTimerPage(ctx, dependencies.getTimerParam(), ready),
                    pageFactory.createRotatePage(ctx, dependencies.getRotateParam()),
                    pageFactory.createCookingPage(ctx, dependencies.getCookingParam(), dependencies.getDeviceStateModel(), ready));
        }
    }
}
