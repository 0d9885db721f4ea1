package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapping BehaviorModule.provideBehaviorDeviceEntity; each get() yields a new entity and
 * passes it to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorDeviceEntityFactory implements Factory<BehaviorDeviceEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorDeviceEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorDeviceEntity get() {
    return provideBehaviorDeviceEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorDeviceEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorDeviceEntityFactory(module);
  }

  /**
   * Static path used without a factory instance; the result is checked by checkNotNull.
   */
  public static BehaviorDeviceEntity provideBehaviorDeviceEntity(BehaviorModule instance) {
    BehaviorDeviceEntity entity = instance.provideBehaviorDeviceEntity();
    Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
    return entity;
  }
}
