package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorUserNameEntityFactory
    implements Factory<BehaviorUserNameEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorUserNameEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorUserNameEntity get() {
    return provideBehaviorUserNameEntity(module);
  }

  /**
   * Static creator for wiring code; the factory keeps the module and calls it again on each get().
   */
  public static BehaviorModule_ProvideBehaviorUserNameEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorUserNameEntityFactory(module);
  }

  public static BehaviorUserNameEntity provideBehaviorUserNameEntity(BehaviorModule instance) {
    // The module result passes through checkNotNull with the non-@Nullable message, so a null from the
    // module surfaces here instead of in setParam.
    return Preconditions.checkNotNull(instance.provideBehaviorUserNameEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
