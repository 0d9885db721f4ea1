/*
 * Adapts BehaviorModule to the dagger Factory interface for BehaviorComponentEntity. create stores
 * the module, get() defers to the static provide method, and that method can also be called
 * directly with any module.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapping BehaviorModule.provideBehaviorComponentEntity; each get() builds a fresh
 * entity and passes it to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorComponentEntityFactory implements Factory<BehaviorComponentEntity> {
  /**
   * Held for the factory's lifetime; every get() call goes through this same module.
   */
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorComponentEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorComponentEntity get() {
    return provideBehaviorComponentEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorComponentEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorComponentEntityFactory(module);
  }

  public static BehaviorComponentEntity provideBehaviorComponentEntity(BehaviorModule instance) {
    BehaviorComponentEntity entity = instance.provideBehaviorComponentEntity();
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
    return entity;
  }
}
