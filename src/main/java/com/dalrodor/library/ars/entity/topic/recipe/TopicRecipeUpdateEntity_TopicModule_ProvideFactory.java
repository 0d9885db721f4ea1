/*
 * Supplies TopicRecipeUpdateEntity instances through Dagger's Factory interface. Both get and the
 * static provide delegate to TopicModule.provide, which constructs a new entity on each call, so
 * nothing is cached between calls.
 */
package com.dalrodor.library.ars.entity.topic.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicRecipeUpdateEntity_TopicModule_ProvideFactory implements Factory<TopicRecipeUpdateEntity> {
  private final TopicRecipeUpdateEntity.TopicModule module;

  public TopicRecipeUpdateEntity_TopicModule_ProvideFactory(
      TopicRecipeUpdateEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicRecipeUpdateEntity_TopicModule_ProvideFactory create(
      TopicRecipeUpdateEntity.TopicModule module) {
    return new TopicRecipeUpdateEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicRecipeUpdateEntity provide(TopicRecipeUpdateEntity.TopicModule module) {
    TopicRecipeUpdateEntity topicRecipeUpdateEntity = module.provide();
    // If the module yields null, a NullPointerException with this message is thrown here rather
    // than passing null on.
    Preconditions.checkNotNull(topicRecipeUpdateEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicRecipeUpdateEntity;
  }

  @Override
  public TopicRecipeUpdateEntity get() {
    return provide(module);
  }
}
