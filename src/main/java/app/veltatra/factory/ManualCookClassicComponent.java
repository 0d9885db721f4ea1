/*
 * Assembles the manual cooking screen's dependency graph and fills a ManualCookClassicFragment
 * with it. The builder takes a CookDependencies and a CookSessionModule, and initialize wires
 * providers that read from them. One CookingStateMachine is built and then shared by the command
 * manager, cook service, run limit controller, tab state manager and cooking controller. On each
 * inject call the fragment gets those shared objects, plus a new set of four page views and a new
 * sound state observer.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cook.control.CookingController;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.cook.core.device.listener.CookSoundStateObserver;
import app.cook.core.device.listener.CookStateController;
import app.cook.core.service.CookService;
import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import device.control.DeviceStateModel;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactorMembersInjector;
import com.velronex.device.fragments.manualcook.classic.ManualCookClassicFragment;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public final class ManualCookClassicComponent implements ManualCookInjector {
   private Provider<CookService> cookServiceProvider;
   private Provider<CookingCommandManager> commandsProvider;
   private Provider<Boolean> deviceReadyProvider;
   /**
    * Read through the small provider classes below, and also directly by injectFragment and the
    * page builders, which null-check each value they take from it.
    */
   private final CookDependencies dependencies;
   private Provider<CookingController> cookingControllerProvider;
   private Provider<RunLimitController> runLimitControllerProvider;
   /**
    * Used only by createTimerPage, which hands the timer page's construction over to this module.
    */
   private final PageModule pageModule;
   private Provider<CookingSoundPlayer> soundPlayerProvider;
   private Provider<LifecycleOwner> lifecycleOwnerProvider;
   private Provider<CookFlowDialogManager> dialogManagerProvider;
   private Provider<CookTabStateManager> tabStateManagerProvider;
   private Provider<Integer> cookModeProvider;
   private Provider<DeviceErrorChecker> errorCheckerProvider;
   private Provider<CookParamSet> cookingParamsProvider;
   private Provider<CookingStateMachine> machineProvider;
   private Provider<DeviceStateModel> deviceStateProvider;
   private Provider<Context> contextProvider;

   /**
    * Returns a new builder.
    */
   public static ManualCookClassicComponent.Builder builder() {
      return new ManualCookClassicComponent.Builder();
   }

   /**
    * Private so that only Builder.build creates components, after it has checked that the session
    * module and dependencies are set. The dependencies field must be assigned before any page is
    * built, since the page builders read it.
    */
   private ManualCookClassicComponent(PageModule pageModule, CookSessionModule cookModule, CookDependencies dependencies) {
      this.dependencies = dependencies;
      this.pageModule = pageModule;
      this.initialize(cookModule, dependencies);
   }

   /**
    * Wires the providers. The state machine, sound player, error checker and everything built on
    * the state machine are scoped (DoubleCheck), so they are built once and shared.
    */
   private void initialize(final CookSessionModule cookModule, CookDependencies dependencies) {
      // These four providers are not memoized, so each get() asks CookDependencies again and
      // throws NullPointerException if it returns null.
      this.dialogManagerProvider = new ManualCookClassicComponent.DialogManagerFactory(dependencies);
      this.cookingParamsProvider = new ManualCookClassicComponent.ParamSetFactory(dependencies);
      this.deviceStateProvider = new ManualCookClassicComponent.DeviceStateModelFactory(dependencies);
      this.contextProvider = new ManualCookClassicComponent.ContextFactory(dependencies);
      // DoubleCheck memoizes the first result, so the error checker and sound player are built
      // once and reused by every injection.
      this.errorCheckerProvider = DoubleCheck.provider((Provider<DeviceErrorChecker>) () -> new DeviceErrorChecker(this.contextProvider.get(), this.dialogManagerProvider.get()));
      this.soundPlayerProvider = DoubleCheck.provider(CookingSoundPlayerFactory.create(cookModule, this.contextProvider));
      // The cook mode and device readiness values go on to the machine without a null check,
      // unlike the providers above.
      this.cookModeProvider = new ManualCookClassicComponent.IntegerFactory(dependencies);
      this.deviceReadyProvider = new ManualCookClassicComponent.BooleanFactory(dependencies);
      // Every provider wired after this line takes machineProvider, so they all see the same
      // machine instance for the life of this component.
      this.machineProvider = DoubleCheck.provider(CookingStateMachineFactory.create(cookModule, this.dialogManagerProvider, this.cookingParamsProvider, this.deviceStateProvider, this.errorCheckerProvider, this.soundPlayerProvider, this.cookModeProvider, this.deviceReadyProvider));
      this.commandsProvider = DoubleCheck.provider((Provider<CookingCommandManager>) () -> new CookingCommandManager(this.machineProvider.get()));
      // The service gets the memoized machine and command manager, the same instances that
      // injectFragment gives the fragment as its state and data source.
      this.cookServiceProvider = DoubleCheck.provider((Provider<CookService>) () -> cookModule.provideCookService(this.machineProvider.get(), this.commandsProvider.get()));
      this.runLimitControllerProvider = DoubleCheck.provider(RunLimitControllerFactory.create(cookModule, this.contextProvider, this.dialogManagerProvider, this.cookingParamsProvider, this.commandsProvider, this.machineProvider));
      // Not memoized, so the tab state manager and cooking controller read the lifecycle owner
      // from CookDependencies when they are first built.
      this.lifecycleOwnerProvider = new ManualCookClassicComponent.LifecycleOwnerFactory(dependencies);
      this.tabStateManagerProvider = DoubleCheck.provider(CookTabStateManagerFactory.create(cookModule, this.lifecycleOwnerProvider, this.cookingParamsProvider, this.machineProvider));
      this.cookingControllerProvider = DoubleCheck.provider(CookControllerFactory.create(cookModule, this.lifecycleOwnerProvider, this.cookingParamsProvider, this.machineProvider));
   }

   /**
    * Apart from the page list and the presenter, every value comes from a memoized provider.
    * Injecting a second fragment through the same component therefore shares the machine, service,
    * controllers and sound player with the first fragment.
    */
   private ManualCookClassicFragment injectFragment(ManualCookClassicFragment instance) {
      CookBaseFragmentRefactorMembersInjector.injectCookDataSource(instance, this.commandsProvider.get());
      // Page views are built fresh on every call and are not cached.
      CookBaseFragmentRefactorMembersInjector.injectCookPages(instance, this.createPages());
      CookBaseFragmentRefactorMembersInjector.injectCookController(instance, this.cookServiceProvider.get());
      // Read straight from the dependencies instead of cookingParamsProvider, with the same null
      // check, so the fragment gets what getCookingParams returns right now.
      CookParamSet cookingParams = Preconditions.checkNotNull(this.dependencies.getCookingParams(), "Cannot return null from a non-@Nullable component method");
      CookBaseFragmentRefactorMembersInjector.injectCookActionHandler(instance, cookingParams);
      CookBaseFragmentRefactorMembersInjector.injectCookEventBus(instance, this.soundPlayerProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookMediator(instance, this.errorCheckerProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookViewModel(instance, this.runLimitControllerProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookTimer(instance, this.tabStateManagerProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookTimerController(instance, this.cookingControllerProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookState(instance, this.machineProvider.get());
      // A new observer on each injection, wrapping the shared sound player.
      CookBaseFragmentRefactorMembersInjector.injectCookPresenter(instance, this.createCookController());
      return instance;
   }

   private CookPageRotateClassicView createRotatePage() {
      return new CookPageRotateClassicView(Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getRotateParam(), "Cannot return null from a non-@Nullable component method"));
   }

   private CookPageSpeedClassicView createSpeedPage() {
      return new CookPageSpeedClassicView(Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getSpeedParam(), "Cannot return null from a non-@Nullable component method"));
   }

   private CookPageTemperatureClassicView createTemperaturePage() {
      CookTemperatureParam temperatureParam = Preconditions.checkNotNull(this.dependencies.getTemperatureParam(), "Cannot return null from a non-@Nullable component method");
      // Reads the device's current temperature once, when the page is built. A missing reading
      // (null) becomes 0, so the page starts at 0 rather than throwing on unboxing.
      Integer deviceTemperature = this.deviceStateProvider.get().getTemperature().get();
      return new CookPageTemperatureClassicView(Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), deviceTemperature == null ? 0 : deviceTemperature, temperatureParam);
   }

   private CookPageTimerClassicView createTimerPage() {
      // The null check inside TimerPageFactory throws if the page module returns no view.
      return TimerPageFactory.provideTimerPage(this.pageModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getLifecycleOwner(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getTimerParam(), "Cannot return null from a non-@Nullable component method"));
   }

   /**
    * Pages are built in the order temperature, speed, timer, rotate, so the timer page sits at
    * index 2.
    */
   private List<CookPageBaseView> createPages() {
      List<CookPageBaseView> pages = new ArrayList<>();
      pages.add(this.createTemperaturePage());
      pages.add(this.createSpeedPage());
      pages.add(this.createTimerPage());
      pages.add(this.createRotatePage());
      return pages;
   }

   private CookStateController createCookController() {
      return new CookSoundStateObserver(this.soundPlayerProvider.get());
   }

   @Override
   public void inject(ManualCookClassicFragment fragment) {
      // The fragment returned by injectFragment is the one passed in, so the result is dropped.
      this.injectFragment(fragment);
   }

   /**
    * Collects the dependencies and the fragment module; the page module is created when not set.
    */
   public static final class Builder {
      private CookDependencies dependencies;
      private CookSessionModule fragmentModule;
      private PageModule pageModule;

      private Builder() {
      }

      public Builder setDependencies(CookDependencies dependencies) {
         // A null argument throws here, at set time, not later in build.
         this.dependencies = Preconditions.checkNotNull(dependencies);
         return this;
      }

      public Builder setFragmentModule(CookSessionModule fragmentModule) {
         this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
         return this;
      }

      /**
       * Builds the component; the dependencies and the fragment module are required.
       */
      public ManualCookInjector build() {
         // Builder has no setter for the page module, so every build makes a new PageModule.
         if (this.pageModule == null) {
            this.pageModule = new PageModule();
         }

         // Throws IllegalStateException if the matching setter was never called.
         Preconditions.checkBuilderRequirement(this.fragmentModule, CookSessionModule.class);
         Preconditions.checkBuilderRequirement(this.dependencies, CookDependencies.class);
         return new ManualCookClassicComponent(this.pageModule, this.fragmentModule, this.dependencies);
      }
   }

   /**
    * Each get() reads isDeviceReady at call time. The result is not null-checked. Only the
    * memoized state machine provider uses this value.
    */
   private static class BooleanFactory implements Provider<Boolean> {
      private final CookDependencies dependencies;

      BooleanFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public Boolean get() {
         return this.dependencies.isDeviceReady();
      }
   }

   /**
    * Returns the context from CookDependencies on every call and throws NullPointerException when
    * it is null.
    */
   private static class ContextFactory implements Provider<Context> {
      private final CookDependencies dependencies;

      ContextFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public Context get() {
         return Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method");
      }
   }

   private static class ParamSetFactory implements Provider<CookParamSet> {
      private final CookDependencies dependencies;

      ParamSetFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public CookParamSet get() {
         return Preconditions.checkNotNull(this.dependencies.getCookingParams(), "Cannot return null from a non-@Nullable component method");
      }
   }

   /**
    * Gives no caching of its own. The temperature page calls it each time pages are built, and the
    * state machine calls it once, through its memoized provider.
    */
   private static class DeviceStateModelFactory implements Provider<DeviceStateModel> {
      private final CookDependencies dependencies;

      DeviceStateModelFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public DeviceStateModel get() {
         return Preconditions.checkNotNull(this.dependencies.getDeviceStateModel(), "Cannot return null from a non-@Nullable component method");
      }
   }

   private static class DialogManagerFactory implements Provider<CookFlowDialogManager> {
      private final CookDependencies dependencies;

      DialogManagerFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public CookFlowDialogManager get() {
         return Preconditions.checkNotNull(this.dependencies.getDialogManager(), "Cannot return null from a non-@Nullable component method");
      }
   }

   /**
    * Passes getCookMode through without a null check.
    */
   private static class IntegerFactory implements Provider<Integer> {
      private final CookDependencies dependencies;

      IntegerFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public Integer get() {
         return this.dependencies.getCookMode();
      }
   }

   /**
    * Throws NullPointerException with the component message if the dependencies have no lifecycle
    * owner.
    */
   private static class LifecycleOwnerFactory implements Provider<LifecycleOwner> {
      private final CookDependencies dependencies;

      LifecycleOwnerFactory(CookDependencies dependencies) {
         this.dependencies = dependencies;
      }

      @Override
      public LifecycleOwner get() {
         return Preconditions.checkNotNull(this.dependencies.getLifecycleOwner(), "Cannot return null from a non-@Nullable component method");
      }
   }
}
