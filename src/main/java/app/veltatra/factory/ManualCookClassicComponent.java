package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookDialogManager2;
import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cook.control.CookingController;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.coordinator.CookCoordinator;
import device.control.DeviceStateModel;
import app.device.state.CookStateController;
import app.mediator.CookMediator;
import app.service.CookService;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactorMembersInjector;
import com.velronex.device.fragments.manualcook.classic.ManualCookClassicFragment;
import com.velronex.device.fragments.manualcook.classic.ManualCookClassicFragmentInjector;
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

import java.util.List;

import javax.inject.Provider;

/**
 * Injector for the classic manual-cook fragment. Scoped providers wrapped in DoubleCheck hand out
 * one shared instance per component, so every fragment injected by the same component shares them.
 * The plain factory providers go back to the dependencies on every call.
 */
public final class ManualCookClassicComponent implements ManualCookInjector {
   private final CookModule2 cookModule;
   private Provider<CookService> dataSourceProvider;
   private Provider<CookMediator> serviceProvider;
   private Provider<Boolean> deviceReadyProvider;
   private final CookDependencies dependencies;
   private Provider<CookingController> handlerProvider;
   private Provider<RunLimitController> helperProvider;
   private final PageModule pageModule;
   private Provider<CookingSoundPlayer> deviceProvider;
   private Provider<LifecycleOwner> lifecycleOwnerProvider;
   private Provider<CookDialogManager2> sessionProvider;
   private Provider<CookTabStateManager> monitorProvider;
   private Provider<Integer> cookModeProvider;
   private Provider<DeviceErrorChecker> presenterProvider;
   private Provider<CookParamSet> cookingParamsProvider;
   private Provider<CookCoordinator> viewModelProvider;
   private Provider<DeviceStateModel> cookControllerProvider;
   private Provider<Context> contextProvider;

   /**
    * A component is only obtainable through the builder, which checks the required parts before
    * construction.
    */
   public static ManualCookClassicComponent.Builder builder() {
      return new ManualCookClassicComponent.Builder();
   }

   /**
    * The builder passes the CookModule3 here as the second argument. It drives the scoped
    * providers in initialize. The CookModule2 is kept as a field for the per-injection page and
    * state-controller bindings.
    */
   private ManualCookClassicComponent(PageModule pageModuleNew, CookModule3 cookModule3Param2, CookModule2 fragmentModuleNew, CookDependencies dependenciesNew) {
      this.dependencies = dependenciesNew;
      this.pageModule = pageModuleNew;
      this.cookModule = fragmentModuleNew;
      this.initialize(pageModuleNew, cookModule3Param2, fragmentModuleNew, dependenciesNew);
   }

   /**
    * Order matters. Each provider must be assigned before it is passed to a later factory, or that
    * factory captures null. The coordinator needs session, params, controller, presenter, device,
    * mode and ready. Service, mediator, adapter, monitor and controller all take the coordinator.
    */
   private void initialize(PageModule pageModuleNew, CookModule3 cookModule, CookModule2 fragmentModuleNew, CookDependencies dependenciesNew) {
      this.sessionProvider = new ManualCookClassicComponent.CookSessionFactory(dependenciesNew);
      this.cookingParamsProvider = new ManualCookClassicComponent.CookPresenterFactory(dependenciesNew);
      this.cookControllerProvider = new ManualCookClassicComponent.CookRepositoryFactory(dependenciesNew);
      this.contextProvider = new ManualCookClassicComponent.ContextFactory(dependenciesNew);
      // DoubleCheck memoizes the first result, so the presenter and sound player are built once
      // and reused by createCookController and every injection.
      this.presenterProvider = DoubleCheck.provider(PresenterFactory.providePresenter(cookModule, this.contextProvider, this.sessionProvider));
      this.deviceProvider = DoubleCheck.provider(CookDeviceFactory.provideDevice(cookModule, this.contextProvider));
      // Mode and ready flags are not scoped, so each get reads the current value from the
      // dependencies.
      this.cookModeProvider = new ManualCookClassicComponent.IntegerFactory(dependenciesNew);
      this.deviceReadyProvider = new ManualCookClassicComponent.BooleanFactory(dependenciesNew);
      this.viewModelProvider = DoubleCheck.provider(CookCoordinatorFactory.create(cookModule, this.sessionProvider, this.cookingParamsProvider, this.cookControllerProvider, this.presenterProvider, this.deviceProvider, this.cookModeProvider, this.deviceReadyProvider));
      this.dataSourceProvider = DoubleCheck.provider(CookServiceFactory.createService(cookModule, this.viewModelProvider));
      this.serviceProvider = DoubleCheck.provider(CookMediatorFactory.create(cookModule, this.viewModelProvider, this.dataSourceProvider));
      this.helperProvider = DoubleCheck.provider(CookAdapterFactory.create(cookModule, this.contextProvider, this.sessionProvider, this.cookingParamsProvider, this.dataSourceProvider, this.viewModelProvider));
      this.lifecycleOwnerProvider = new ManualCookClassicComponent.LifecycleOwnerFactory(dependenciesNew);
      this.monitorProvider = DoubleCheck.provider(CookMonitorFactory.provideCookMonitor(cookModule, this.lifecycleOwnerProvider, this.cookingParamsProvider, this.viewModelProvider));
      this.handlerProvider = DoubleCheck.provider(CookControllerFactory.provideController(cookModule, this.lifecycleOwnerProvider, this.cookingParamsProvider, this.viewModelProvider));
   }

   /**
    * Runs on every inject call. Scoped objects are shared across calls, but pages and the state
    * controller are created anew each time.
    */
   @CanIgnoreReturnValue
   private ManualCookClassicFragment injectFragment(ManualCookClassicFragment instance) {
      // Getting the data source also creates the coordinator it depends on, if it does not yet
      // exist.
      CookBaseFragmentRefactorMembersInjector.injectCookDataSource(instance, this.dataSourceProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookPages(instance, this.createPages());
      CookBaseFragmentRefactorMembersInjector.injectCookController(instance, this.presenterProvider.get());
      // Params are read straight from the dependencies rather than through cookingParamsProvider.
      // A null result fails here with NullPointerException.
      CookParamSet cookingParamsProvider = Preconditions.checkNotNull(this.dependencies.getCookingParams(), "Cannot return null from a non-@Nullable component method");
      CookBaseFragmentRefactorMembersInjector.injectCookActionHandler(instance, cookingParamsProvider);
      CookBaseFragmentRefactorMembersInjector.injectCookEventBus(instance, this.viewModelProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookMediator(instance, this.serviceProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookPresenter(instance, this.helperProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookViewModel(instance, this.monitorProvider.get());
      CookBaseFragmentRefactorMembersInjector.injectCookTimer(instance, this.handlerProvider.get());
      // A fresh state controller per injection, though it wraps the shared sound player.
      CookBaseFragmentRefactorMembersInjector.injectCookStateController(instance, this.createCookController());
      CookBaseFragmentRefactorMembersInjector.injectCookingSoundPlayer(instance, this.deviceProvider.get());
      ManualCookClassicFragmentInjector.injectCookingStateListener(instance, CookUiModule.provideCookingStateListener(this.cookModule));
      return instance;
   }

   /**
    * Each page builder fetches the context again and rejects a null context or param with
    * NullPointerException.
    */
   private CookPageRotateClassicView createRotatePage() {
      return RotatePageFactory2.provideRotatePage(this.pageModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getRotateParam(), "Cannot return null from a non-@Nullable component method"));
   }

   private CookPageSpeedClassicView createSpeedPage() {
      return SpeedPageFactory.provideSpeedPage(this.pageModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getSpeedParam(), "Cannot return null from a non-@Nullable component method"));
   }

   private CookPageTemperatureClassicView createTemperaturePage() {
      return TemperaturePageFactory.provideTemperaturePage(this.pageModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getTemperatureParam(), "Cannot return null from a non-@Nullable component method"));
   }

   /**
    * The timer page also needs the lifecycle owner, unlike the other three pages.
    */
   private CookPageTimerClassicView createTimerPage() {
      return TimerPageFactory.provideTimerPage(this.pageModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getLifecycleOwner(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.dependencies.getTimerParam(), "Cannot return null from a non-@Nullable component method"));
   }

   /**
    * Pages are built in the order temperature, speed, timer, rotate. The list order is whatever
    * the page module makes of these arguments.
    */
   private List<CookPageBaseView> createPages() {
      return CookPagesFactory.providePages(this.pageModule, this.createTemperaturePage(), this.createSpeedPage(), this.createTimerPage(), this.createRotatePage());
   }

   private CookStateController createCookController() {
      return CookControllerFactory2.provideCookStateController(this.cookModule, Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method"), this.deviceProvider.get());
   }

   @Override
   public void inject(ManualCookClassicFragment fragment) {
      this.injectFragment(fragment);
   }

   /**
    * Page module and CookModule2 default to new instances when not set. The CookModule3 and the
    * dependencies have no default and must be supplied.
    */
   public static final class Builder {
      private CookModule2 cookModule;
      private CookDependencies dependencies;
      private CookModule3 fragmentModule;
      private PageModule pageModule;

      private Builder() {
      }

      /**
       * Null is rejected at once with NullPointerException, not deferred to build.
       */
      public Builder setDependencies(CookDependencies builder) {
         this.dependencies = Preconditions.checkNotNull(builder);
         return this;
      }

      public Builder setFragmentModule(CookModule3 builder) {
         this.fragmentModule = Preconditions.checkNotNull(builder);
         return this;
      }

      /**
       * Throws IllegalStateException if the fragment module or dependencies were never set.
       */
      public ManualCookInjector build() {
         if (this.pageModule == null) {
            this.pageModule = new PageModule();
         }

         Preconditions.checkBuilderRequirement(this.fragmentModule, CookModule3.class);
         if (this.cookModule == null) {
            this.cookModule = new CookModule2();
         }

         Preconditions.checkBuilderRequirement(this.dependencies, CookDependencies.class);
         return new ManualCookClassicComponent(this.pageModule, this.fragmentModule, this.cookModule, this.dependencies);
      }
   }

   /**
    * No null check here, unlike the other providers. The value is returned as the dependencies
    * give it.
    */
   private static class BooleanFactory implements Provider<Boolean> {
      private final CookDependencies dependencies;

      BooleanFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public Boolean get() {
         return this.dependencies.isDeviceReady();
      }
   }

   /**
    * The providers below turn a null from the dependencies into a NullPointerException on each
    * get, since they are not cached.
    */
   private static class ContextFactory implements Provider<Context> {
      private final CookDependencies dependencies;

      ContextFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public Context get() {
         return Preconditions.checkNotNull(this.dependencies.getContext(), "Cannot return null from a non-@Nullable component method");
      }
   }

   private static class CookPresenterFactory implements Provider<CookParamSet> {
      private final CookDependencies dependencies;

      CookPresenterFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public CookParamSet get() {
         return Preconditions.checkNotNull(this.dependencies.getCookingParams(), "Cannot return null from a non-@Nullable component method");
      }
   }

   private static class CookRepositoryFactory implements Provider<DeviceStateModel> {
      private final CookDependencies dependencies;

      CookRepositoryFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public DeviceStateModel get() {
         return Preconditions.checkNotNull(this.dependencies.getCookController(), "Cannot return null from a non-@Nullable component method");
      }
   }

   private static class CookSessionFactory implements Provider<CookDialogManager2> {
      private final CookDependencies dependencies;

      CookSessionFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public CookDialogManager2 get() {
         return Preconditions.checkNotNull(this.dependencies.getTimerState(), "Cannot return null from a non-@Nullable component method");
      }
   }

   /**
    * Returns whatever mode the dependencies hold at the moment of the call, without caching or
    * checks.
    */
   private static class IntegerFactory implements Provider<Integer> {
      private final CookDependencies dependencies;

      IntegerFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public Integer get() {
         return this.dependencies.getCookMode();
      }
   }

   private static class LifecycleOwnerFactory implements Provider<LifecycleOwner> {
      private final CookDependencies dependencies;

      LifecycleOwnerFactory(CookDependencies builder) {
         this.dependencies = builder;
      }

      @Override
      public LifecycleOwner get() {
         return Preconditions.checkNotNull(this.dependencies.getLifecycleOwner(), "Cannot return null from a non-@Nullable component method");
      }
   }
}
