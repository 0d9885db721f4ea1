/*
 * Supplies BehaviorRecipeEntity instances through Dagger's Factory interface, backed by a single
 * BehaviorModule stored at construction. The factory keeps no instance of its own: every get calls
 * the static provideBehaviorRecipeEntity, which calls the module and null-checks its result.
 */
package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorRecipeEntityFactory
    implements Factory<BehaviorRecipeEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorRecipeEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorRecipeEntity get() {
    return provideBehaviorRecipeEntity(module);
  }

  /**
   * The module is stored as given; a null module fails with a NullPointerException at the first
   * get, not here.
   */
  public static BehaviorModule_ProvideBehaviorRecipeEntityFactory create(BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorRecipeEntityFactory(module);
  }

  public static BehaviorRecipeEntity provideBehaviorRecipeEntity(BehaviorModule instance) {
    // The module result passes through checkNotNull with the non-@Nullable message, so a null from
    // provideBehaviorRecipeEntity surfaces here.
    return Preconditions.checkNotNull(instance.provideBehaviorRecipeEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
