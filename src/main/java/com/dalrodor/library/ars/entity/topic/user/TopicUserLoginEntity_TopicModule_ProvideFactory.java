/*
 * Supplies TopicUserLoginEntity instances through Dagger's Factory interface. The module's provide
 * constructs a new entity on every call, and that entity's constructor injects its payload, so
 * each get returns a distinct object.
 */
package com.dalrodor.library.ars.entity.topic.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicUserLoginEntity_TopicModule_ProvideFactory implements Factory<TopicUserLoginEntity> {
  private final TopicUserLoginEntity.TopicModule module;

  public TopicUserLoginEntity_TopicModule_ProvideFactory(TopicUserLoginEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicUserLoginEntity_TopicModule_ProvideFactory create(
      TopicUserLoginEntity.TopicModule module) {
    return new TopicUserLoginEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicUserLoginEntity provide(TopicUserLoginEntity.TopicModule module) {
    TopicUserLoginEntity topicUserLoginEntity = module.provide();
    // A null from the module fails here with a NullPointerException carrying this message.
    Preconditions.checkNotNull(topicUserLoginEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserLoginEntity;
  }

  @Override
  public TopicUserLoginEntity get() {
    return provide(module);
  }
}
