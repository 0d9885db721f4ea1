package com.dalrodor.library.ars.entity.topic.user;

import c.c.b_2;
import c.c.c_2;

/**
 * Keeps the module passed at creation and hands out logout entities through it.
 */
public final class TopicUserLogoutEntity_TopicModule_ProvideFactory implements b_2<TopicUserLogoutEntity> {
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
    c_2.a(topicUserLogoutEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserLogoutEntity;
  }

  @Override
  public TopicUserLogoutEntity get() {
    // Delegates on every call, and the module constructs anew, so each get yields a distinct
    // logout entity.
    return provide(module);
  }
}
