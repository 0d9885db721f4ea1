/*
 * Supplies a RunLimitController to the injection graph by the same pattern as the other factories.
 * get() resolves five providers and passes the values, with the module, to the static
 * provideRunLimitController. That method delegates to CookSessionModule and refuses a null result.
 * It feeds the controller both a command manager from app.cooking.state and a machine from
 * app.cooking.state2. No instance is kept, so each get() calls the module again.
 */
package app.veltatra.factory;

import android.content.Context;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.RunLimitController;
import app.cooking.state2.CookingStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RunLimitController from the context, dialog manager, param set, command manager and
 * CookingStateMachine.
 */
public final class RunLimitControllerFactory implements Factory<RunLimitController> {
  private final CookSessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CookFlowDialogManager> dialogManagerProvider;

  private final Provider<CookParamSet> paramsProvider;

  /**
   * This is the app.cooking.state command manager; machineProvider below holds the
   * app.cooking.state2 machine.
   */
  private final Provider<app.cooking.state.CookingCommandManager> commandsProvider;

  /**
   * Resolved on every get(); when wired to CookingStateMachineFactory, that factory resolves its
   * own seven providers each time too.
   */
  private final Provider<CookingStateMachine> machineProvider;

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public RunLimitControllerFactory(CookSessionModule module, Provider<Context> contextProvider,
      Provider<CookFlowDialogManager> dialogManagerProvider,
      Provider<CookParamSet> paramsProvider,
      Provider<app.cooking.state.CookingCommandManager> commandsProvider,
      Provider<CookingStateMachine> machineProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.paramsProvider = paramsProvider;
    this.commandsProvider = commandsProvider;
    this.machineProvider = machineProvider;
  }

  @Override
  public RunLimitController get() {
    // commands must come before machine here; the two types differ, so swapping them does not
    // compile.
    return provideRunLimitController(module, contextProvider.get(), dialogManagerProvider.get(), paramsProvider.get(), commandsProvider.get(), machineProvider.get());
  }

  public static RunLimitController provideRunLimitController(CookSessionModule module, Context context,
      CookFlowDialogManager dialogManager, CookParamSet params,
      app.cooking.state.CookingCommandManager commands,
      CookingStateMachine machine) {
    // The five resolved values are forwarded unchanged and in order; the factory adds no logic of
    // its own besides the null check.
    RunLimitController instance = module.provideRunLimitController(context, dialogManager, params, commands, machine);
    // The module may not return null; a null is rejected here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Shorthand for the constructor with the same argument order, commands before machine.
   */
  public static RunLimitControllerFactory create(CookSessionModule module,
      Provider<Context> contextProvider, Provider<CookFlowDialogManager> dialogManagerProvider,
      Provider<CookParamSet> paramsProvider,
      Provider<app.cooking.state.CookingCommandManager> commandsProvider,
      Provider<CookingStateMachine> machineProvider) {
    return new RunLimitControllerFactory(module, contextProvider, dialogManagerProvider, paramsProvider, commandsProvider, machineProvider);
  }
}
