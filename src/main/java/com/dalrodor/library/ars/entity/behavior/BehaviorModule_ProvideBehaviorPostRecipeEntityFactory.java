package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorPostRecipeEntityFactory
    implements Factory<BehaviorPostRecipeEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorPostRecipeEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorPostRecipeEntity get() {
    return provideBehaviorPostRecipeEntity(module);
  }

  /**
   * Static entry point for wiring; the factory holds the module and asks it again on every get().
   */
  public static BehaviorModule_ProvideBehaviorPostRecipeEntityFactory create(
      BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorPostRecipeEntityFactory(module);
  }

  public static BehaviorPostRecipeEntity provideBehaviorPostRecipeEntity(BehaviorModule instance) {
    // A null from the module goes through checkNotNull with the non-@Nullable message, so it surfaces
    // here rather than later in setParam.
    return Preconditions.checkNotNull(instance.provideBehaviorPostRecipeEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
