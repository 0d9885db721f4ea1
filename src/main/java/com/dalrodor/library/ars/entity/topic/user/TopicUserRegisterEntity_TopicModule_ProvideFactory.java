/*
 * Supplies TopicUserRegisterEntity instances through Dagger's Factory interface. The held module's
 * provide builds a fresh entity on every call, and that entity's constructor injects its payload,
 * so each get yields a separate object.
 */
package com.dalrodor.library.ars.entity.topic.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicUserRegisterEntity_TopicModule_ProvideFactory implements Factory<TopicUserRegisterEntity> {
  private final TopicUserRegisterEntity.TopicModule module;

  public TopicUserRegisterEntity_TopicModule_ProvideFactory(
      TopicUserRegisterEntity.TopicModule module) {
    this.module = module;
  }

  public static TopicUserRegisterEntity_TopicModule_ProvideFactory create(
      TopicUserRegisterEntity.TopicModule module) {
    return new TopicUserRegisterEntity_TopicModule_ProvideFactory(module);
  }

  public static TopicUserRegisterEntity provide(TopicUserRegisterEntity.TopicModule module) {
    TopicUserRegisterEntity topicUserRegisterEntity = module.provide();
    // A null result stops here with a NullPointerException carrying this message, so callers of
    // get never see null.
    Preconditions.checkNotNull(topicUserRegisterEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserRegisterEntity;
  }

  @Override
  public TopicUserRegisterEntity get() {
    return provide(module);
  }
}
