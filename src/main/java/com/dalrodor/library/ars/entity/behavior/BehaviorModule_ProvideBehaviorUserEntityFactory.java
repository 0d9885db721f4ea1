/*
 * Supplies BehaviorUserEntity instances through Dagger's Factory interface by forwarding to the
 * BehaviorModule it was built with. The static provideBehaviorUserEntity can also be called
 * directly with any module instance, bypassing the stored field.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorUserEntityFactory
    implements Factory<BehaviorUserEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorUserEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  /**
   * get keeps no cached instance: each call reaches the module's provideBehaviorUserEntity again,
   * so repeated calls return whatever the module returns each time.
   */
  @Override
  public BehaviorUserEntity get() {
    return provideBehaviorUserEntity(module);
  }

  public static BehaviorModule_ProvideBehaviorUserEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorUserEntityFactory(module);
  }

  public static BehaviorUserEntity provideBehaviorUserEntity(BehaviorModule instance) {
    // The module result passes through checkNotNull with the non-@Nullable message, so a null from
    // provideBehaviorUserEntity surfaces here.
    return Preconditions.checkNotNull(instance.provideBehaviorUserEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
