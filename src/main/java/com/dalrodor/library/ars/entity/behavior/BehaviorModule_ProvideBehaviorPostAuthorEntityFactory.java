package com.dalrodor.library.ars.entity.behavior;

import c.c.b_2;
import c.c.c_2;

public final class BehaviorModule_ProvideBehaviorPostAuthorEntityFactory
    implements b_2<BehaviorPostAuthorEntity> {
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
    // The module's result is passed through c_2.a with a message saying a non-@Nullable provider
    // cannot return null, so a null from the module surfaces here rather than at the injection
    // site.
    return c_2.a((BehaviorPostAuthorEntity) instance.provideBehaviorPostAuthorEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
