/*
 * Supplies TopicUserUpdateEntity instances through Dagger's Factory interface. Both get and the
 * static provide call TopicModule.provide, which constructs a new entity each time, so nothing is
 * cached.
 */
package com.dalrodor.library.ars.entity.topic.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicUserUpdateEntity_TopicModule_ProvideFactory implements Factory<TopicUserUpdateEntity> {
  private final TopicUserUpdateEntity.TopicModule module;

  public TopicUserUpdateEntity_TopicModule_ProvideFactory(TopicUserUpdateEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicUserUpdateEntity_TopicModule_ProvideFactory create(
      TopicUserUpdateEntity.TopicModule module) {
    return new TopicUserUpdateEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicUserUpdateEntity provide(TopicUserUpdateEntity.TopicModule module) {
    TopicUserUpdateEntity topicUserUpdateEntity = module.provide();
    // If the module yields null, a NullPointerException with this message is thrown here rather
    // than returning null.
    Preconditions.checkNotNull(topicUserUpdateEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserUpdateEntity;
  }

  @Override
  public TopicUserUpdateEntity get() {
    return provide(module);
  }
}
