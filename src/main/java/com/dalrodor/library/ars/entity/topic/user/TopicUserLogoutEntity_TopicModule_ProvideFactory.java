/*
 * Supplies TopicUserLogoutEntity instances through Dagger's Factory interface. Both get and the
 * static provide delegate to TopicModule.provide, which constructs a new entity each time, so no
 * instance is reused.
 */
package com.dalrodor.library.ars.entity.topic.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicUserLogoutEntity_TopicModule_ProvideFactory implements Factory<TopicUserLogoutEntity> {
  private final TopicUserLogoutEntity.TopicModule module;

  public TopicUserLogoutEntity_TopicModule_ProvideFactory(TopicUserLogoutEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicUserLogoutEntity_TopicModule_ProvideFactory create(
      TopicUserLogoutEntity.TopicModule module) {
    return new TopicUserLogoutEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicUserLogoutEntity provide(TopicUserLogoutEntity.TopicModule module) {
    TopicUserLogoutEntity topicUserLogoutEntity = module.provide();
    // If the module returns null, this throws a NullPointerException with this message instead of
    // returning null.
    Preconditions.checkNotNull(topicUserLogoutEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserLogoutEntity;
  }

  @Override
  public TopicUserLogoutEntity get() {
    return provide(module);
  }
}
