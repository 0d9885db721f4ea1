/*
 * Adapts BehaviorModule's empty-set provider to the dagger Factory interface: create keeps the
 * module, and each get() asks it for a set through the static method, which rejects null.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

/**
 * Provider wrapping BehaviorModule.provideBehaviorMessageEntities; each get() yields a separate
 * empty set, passed to checkNotNull with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorMessageEntitiesFactory implements Factory<Set<BehaviorMessageEntity>> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorMessageEntitiesFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public Set<BehaviorMessageEntity> get() {
    return provideBehaviorMessageEntities(module);
  }

  public static BehaviorModule_ProvideBehaviorMessageEntitiesFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorMessageEntitiesFactory(module);
  }

  public static Set<BehaviorMessageEntity> provideBehaviorMessageEntities(BehaviorModule instance) {
    Set<BehaviorMessageEntity> set = instance.provideBehaviorMessageEntities();
    Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }
}
