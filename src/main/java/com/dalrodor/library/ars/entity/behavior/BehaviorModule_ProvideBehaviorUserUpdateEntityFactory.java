package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorUserUpdateEntityFactory
    implements Factory<BehaviorUserUpdateEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorUserUpdateEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorUserUpdateEntity get() {
    return provideBehaviorUserUpdateEntity(module);
  }

  /**
   * Builds a new factory per call; get() reads from the bound module every time and keeps nothing
   * itself.
   */
  public static BehaviorModule_ProvideBehaviorUserUpdateEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorUserUpdateEntityFactory(module);
  }

  public static BehaviorUserUpdateEntity provideBehaviorUserUpdateEntity(BehaviorModule instance) {
    // The module result passes through checkNotNull with the non-@Nullable message, so the update entity
    // a consumer receives is never null.
    return Preconditions.checkNotNull(instance.provideBehaviorUserUpdateEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
