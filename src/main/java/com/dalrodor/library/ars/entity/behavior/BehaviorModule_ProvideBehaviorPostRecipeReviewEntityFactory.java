package com.dalrodor.library.ars.entity.behavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BehaviorModule_ProvideBehaviorPostRecipeReviewEntityFactory
    implements Factory<BehaviorPostRecipeReviewEntity> {
  private final BehaviorModule module;

  public BehaviorModule_ProvideBehaviorPostRecipeReviewEntityFactory(BehaviorModule module) {
    this.module = module;
  }

  @Override
  public BehaviorPostRecipeReviewEntity get() {
    return provideBehaviorPostRecipeReviewEntity(module);
  }

  /**
   * Returns a new factory per call; get() asks the module again each time, so whether instances
   * are shared is up to the module.
   */
  public static BehaviorModule_ProvideBehaviorPostRecipeReviewEntityFactory create(
      BehaviorModule module) {
    return new BehaviorModule_ProvideBehaviorPostRecipeReviewEntityFactory(module);
  }

  public static BehaviorPostRecipeReviewEntity provideBehaviorPostRecipeReviewEntity(
      BehaviorModule instance) {
    // The module result passes through checkNotNull with the non-@Nullable message, so a missing review
    // entity surfaces here rather than in a consumer.
    return Preconditions.checkNotNull(instance.provideBehaviorPostRecipeReviewEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
