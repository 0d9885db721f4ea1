/*
 * Wires one manual-cook screen. A Builder collects the cook dependencies and modules, and build
 * fills in a default view factory and page module when none was set. inject makes a sound player,
 * an error checker, a state machine and a command manager. It passes these and the objects built
 * from them to the fragment through the members injector. Every injected object is built on the
 * same machine and parameter set, so the screen's service, controllers and sound observer act on
 * one session.
 */
package app.cook.core.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.cook.core.device.listener.CookSoundStateObserver;
import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.ManualCookViewFactory;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactorMembersInjector;

import dagger.internal.Preconditions;

/**
 * The component of a manual-cook screen: from the cook's dependencies and the screen's modules it
 * builds the cook's state machine, commands, service, controllers, sound player and pages, and
 * injects them into a {@link CookBaseFragmentRefactor}.
 */
public final class CookFragmentComponent {

    /**
     * Set only by the Builder: after build, dependencies and sessionModule are non-null, and
     * viewFactory and pageModule hold either the given objects or the defaults.
     */
    private final CookDependencies dependencies;
    private final ManualCookViewFactory viewFactory;
    private final CookPageModule pageModule;
    private final CookSessionModule sessionModule;

    private CookFragmentComponent(Builder builder) {
        this.dependencies = builder.dependencies;
        this.viewFactory = builder.viewFactory;
        this.pageModule = builder.pageModule;
        this.sessionModule = builder.sessionModule;
    }

    /** Returns a new builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Returns the factory of the screen's control views. */
    public ManualCookViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Builds the cook's objects and injects them into the fragment.
     */
    public void inject(CookBaseFragmentRefactor fragment) {
        // Everything below comes from these four values, so each injected object sees the same
        // context, owner, parameters and dialog manager.
        Context context = dependencies.getContext();
        LifecycleOwner owner = dependencies.getLifecycleOwner();
        CookParamSet params = dependencies.getCookingParams();
        CookFlowDialogManager dialogManager = dependencies.getDialogManager();

        // This single player goes to the machine, to the event-bus slot and to the sound observer,
        // so every sound of the screen goes through it.
        CookingSoundPlayer soundPlayer = sessionModule.createSoundPlayer(context);
        // The same checker is given to the machine and injected as the mediator; CookService asks
        // the machine for its checker before letting a start out.
        DeviceErrorChecker errorChecker = new DeviceErrorChecker(context, dialogManager);
        // The machine is made before the rest because the command manager, service, controllers
        // and the injected state all take it.
        CookingStateMachine machine = sessionModule.provideCookingStateMachine(dialogManager, params,
                dependencies.getDeviceStateModel(), errorChecker, soundPlayer,
                dependencies.getCookMode(), dependencies.isDeviceReady());
        // The one manager is both the fragment's data source and the one the service compares
        // start commands against, so they must be the same instance.
        CookingCommandManager commands = new CookingCommandManager(machine);

        CookBaseFragmentRefactorMembersInjector.injectCookEventBus(fragment, soundPlayer);
        CookBaseFragmentRefactorMembersInjector.injectCookDataSource(fragment, commands);
        // The service builds its own filter chain around this machine and these commands.
        CookBaseFragmentRefactorMembersInjector.injectCookController(fragment, sessionModule.provideCookService(machine, commands));
        CookBaseFragmentRefactorMembersInjector.injectCookTimerController(fragment, sessionModule.provideController(owner, params, machine));
        CookBaseFragmentRefactorMembersInjector.injectCookActionHandler(fragment, params);
        CookBaseFragmentRefactorMembersInjector.injectCookMediator(fragment, errorChecker);
        CookBaseFragmentRefactorMembersInjector.injectCookViewModel(fragment,
                sessionModule.provideRunLimitController(context, dialogManager, params, commands, machine));
        CookBaseFragmentRefactorMembersInjector.injectCookTimer(fragment, sessionModule.provideCookTabStateManager(owner, params, machine));
        CookBaseFragmentRefactorMembersInjector.injectCookState(fragment, machine);
        // The sound observer fills the presenter slot; of its callbacks, only start, abort and the
        // start state make sounds.
        CookBaseFragmentRefactorMembersInjector.injectCookPresenter(fragment, new CookSoundStateObserver(soundPlayer));
        // Pages are built from the dependencies rather than from the machine, so they show the
        // parameters the type component bound.
        CookBaseFragmentRefactorMembersInjector.injectCookPages(fragment, pageModule.providePages(dependencies));
    }

    /**
     * Collects the dependencies and modules of the component.
     */
    public static final class Builder {
        private CookDependencies dependencies;
        private ManualCookViewFactory viewFactory;
        private CookPageModule pageModule;
        private CookSessionModule sessionModule;

        private Builder() {
        }

        /**
         * Each setter calls checkNotNull, so a null fails at the setter instead of at build.
         */
        public Builder cookDependencies(CookDependencies dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public Builder cookViewFactory(ManualCookViewFactory viewFactory) {
            this.viewFactory = Preconditions.checkNotNull(viewFactory);
            return this;
        }

        public Builder cookPageModule(CookPageModule pageModule) {
            this.pageModule = Preconditions.checkNotNull(pageModule);
            return this;
        }

        public Builder cookSessionModule(CookSessionModule sessionModule) {
            this.sessionModule = Preconditions.checkNotNull(sessionModule);
            return this;
        }

        /** Builds the component; the dependencies and the CookSessionModule are required. */
        public CookFragmentComponent build() {
            // Fails when either required part was never set; the other two may be left out.
            Preconditions.checkBuilderRequirement(dependencies, CookDependencies.class);
            Preconditions.checkBuilderRequirement(sessionModule, CookSessionModule.class);
            // The defaults are stored in the builder itself, so a second build on the same builder
            // reuses them.
            if (viewFactory == null) {
                viewFactory = new ManualCookViewFactory();
            }
            if (pageModule == null) {
                pageModule = new CookPageModule();
            }
            return new CookFragmentComponent(this);
        }
    }
}
