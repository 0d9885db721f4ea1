/*
 * Supplies TopicRecipeReviewEntity instances through Dagger's Factory interface. The held module's
 * provide builds a fresh entity on every call, and that entity's constructor injects its payload,
 * so each get returns a separate object.
 */
package com.dalrodor.library.ars.entity.topic.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicRecipeReviewEntity_TopicModule_ProvideFactory implements Factory<TopicRecipeReviewEntity> {
  private final TopicRecipeReviewEntity.TopicModule module;

  public TopicRecipeReviewEntity_TopicModule_ProvideFactory(
      TopicRecipeReviewEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicRecipeReviewEntity_TopicModule_ProvideFactory create(
      TopicRecipeReviewEntity.TopicModule module) {
    return new TopicRecipeReviewEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicRecipeReviewEntity provide(TopicRecipeReviewEntity.TopicModule module) {
    TopicRecipeReviewEntity topicRecipeReviewEntity = module.provide();
    // A null result stops here with a NullPointerException carrying this message, so callers of
    // get never receive null.
    Preconditions.checkNotNull(topicRecipeReviewEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicRecipeReviewEntity;
  }

  @Override
  public TopicRecipeReviewEntity get() {
    return provide(module);
  }
}
