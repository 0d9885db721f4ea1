/*
 * Supplies BehaviorPostBaseEntity instances through Dagger's Factory interface by delegating to
 * one BehaviorModule, which is captured at construction. Nothing is cached here: each get call
 * asks the module's provideBehaviorPostBaseEntity again, so whether callers share one entity or
 * get fresh ones depends on that module method.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorPostBaseEntityFactory
    implements Factory<BehaviorPostBaseEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorPostBaseEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorPostBaseEntity get() {
    return provideBehaviorPostBaseEntity(module);
  }

  /**
   * create does the same as the public constructor; neither checks the module for null, so a null
   * module only fails with a NullPointerException on the first get.
   */
  public static BehaviorModule_ProvideBehaviorPostBaseEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorPostBaseEntityFactory(module);
  }

  public static BehaviorPostBaseEntity provideBehaviorPostBaseEntity(BehaviorModule instance) {
    // The module result goes through checkNotNull with the same non-null message, so a null from
    // provideBehaviorPostBaseEntity surfaces here.
    return Preconditions.checkNotNull(instance.provideBehaviorPostBaseEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
