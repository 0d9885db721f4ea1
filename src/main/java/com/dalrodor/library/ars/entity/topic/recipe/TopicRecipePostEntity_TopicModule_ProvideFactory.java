/*
 * Supplies TopicRecipePostEntity instances through Dagger's Factory interface. Both get and the
 * static provide call TopicModule.provide, which builds a new entity each time, so no instance is
 * cached or shared between calls.
 */
package com.dalrodor.library.ars.entity.topic.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicRecipePostEntity_TopicModule_ProvideFactory implements Factory<TopicRecipePostEntity> {
  private final TopicRecipePostEntity.TopicModule module;

  public TopicRecipePostEntity_TopicModule_ProvideFactory(
      TopicRecipePostEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicRecipePostEntity_TopicModule_ProvideFactory create(
      TopicRecipePostEntity.TopicModule module) {
    return new TopicRecipePostEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicRecipePostEntity provide(TopicRecipePostEntity.TopicModule module) {
    TopicRecipePostEntity topicRecipePostEntity = module.provide();
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing null to the caller.
    Preconditions.checkNotNull(topicRecipePostEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicRecipePostEntity;
  }

  @Override
  public TopicRecipePostEntity get() {
    return provide(module);
  }
}
