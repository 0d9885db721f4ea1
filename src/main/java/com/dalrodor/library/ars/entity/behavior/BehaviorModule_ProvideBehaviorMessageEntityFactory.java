package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapping BehaviorModule.provideBehaviorMessageEntity; get() returns a new entity every
 * call after passing it to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorMessageEntityFactory implements Factory<BehaviorMessageEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorMessageEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorMessageEntity get() {
    return provideBehaviorMessageEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorMessageEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorMessageEntityFactory(module);
  }

  /**
   * Static path usable without a factory; result is checked by checkNotNull.
   */
  public static BehaviorMessageEntity provideBehaviorMessageEntity(BehaviorModule instance) {
    BehaviorMessageEntity entity = instance.provideBehaviorMessageEntity();
    Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
    return entity;
  }
}
