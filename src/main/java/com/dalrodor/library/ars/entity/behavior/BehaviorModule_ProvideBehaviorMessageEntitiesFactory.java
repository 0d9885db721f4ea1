package com.dalrodor.library.ars.entity.behavior;

import c.c.b_2;
import c.c.c_2;

import java.util.Set;

/**
 * Provider wrapping BehaviorModule.provideBehaviorMessageEntities; each get() yields a separate
 * empty set, passed to c_2.a with a message rejecting a null result.
 */
public final class BehaviorModule_ProvideBehaviorMessageEntitiesFactory implements b_2<Set<BehaviorMessageEntity>> {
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

  /**
   * Static path; the set returned is mutable and not shared between calls.
   */
  public static Set<BehaviorMessageEntity> provideBehaviorMessageEntities(BehaviorModule instance) {
    Set<BehaviorMessageEntity> set = instance.provideBehaviorMessageEntities();
    c_2.a(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }
}
