package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider wrapping BehaviorModule.provideBehaviorDeviceInfoEntity; get() creates a new entity
 * every time and passes it to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory implements Factory<BehaviorDeviceInfoEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorDeviceInfoEntity get() {
    return provideBehaviorDeviceInfoEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorDeviceInfoEntityFactory(module);
  }

  /**
   * Static path bypassing factory construction; result is passed to checkNotNull.
   */
  public static BehaviorDeviceInfoEntity provideBehaviorDeviceInfoEntity(BehaviorModule instance) {
    BehaviorDeviceInfoEntity entity = instance.provideBehaviorDeviceInfoEntity();
    Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
    return entity;
  }
}
