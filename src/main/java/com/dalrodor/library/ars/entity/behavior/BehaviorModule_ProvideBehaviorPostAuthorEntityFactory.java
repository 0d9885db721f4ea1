package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorPostAuthorEntityFactory
    implements Factory<BehaviorPostAuthorEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorPostAuthorEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorPostAuthorEntity get() {
    return provideBehaviorPostAuthorEntity(module);
  }

  /**
   * Static constructor used by wiring code; each call yields a new factory bound to the given
   * module.
   */
  public static BehaviorModule_ProvideBehaviorPostAuthorEntityFactory create(
      BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorPostAuthorEntityFactory(module);
  }

  public static BehaviorPostAuthorEntity provideBehaviorPostAuthorEntity(BehaviorModule instance) {
    // The module's result is passed through checkNotNull with a message saying a non-@Nullable provider
    // cannot return null, so a null from the module surfaces here rather than at the injection
    // site.
    return Preconditions.checkNotNull(instance.provideBehaviorPostAuthorEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
