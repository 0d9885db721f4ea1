package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapping BehaviorModule.provideBehaviorPeriodEntity; each get() builds a new entity and
 * passes it to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorPeriodEntityFactory implements Factory<BehaviorPeriodEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorPeriodEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorPeriodEntity get() {
    return provideBehaviorPeriodEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorPeriodEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorPeriodEntityFactory(module);
  }

  /**
   * Static path without a factory instance; result is passed to checkNotNull.
   */
  public static BehaviorPeriodEntity provideBehaviorPeriodEntity(BehaviorModule instance) {
    BehaviorPeriodEntity entity = instance.provideBehaviorPeriodEntity();
    Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
    return entity;
  }
}
