package com.dalrodor.library.ars.entity.topic.user;

import c.c.b_2;
import c.c.c_2;

/**
 * Stores the module given at creation and produces register entities through it.
 */
public final class TopicUserRegisterEntity_TopicModule_ProvideFactory implements b_2<TopicUserRegisterEntity> {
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
    c_2.a(topicUserRegisterEntity, "Cannot return null from a non-@Nullable @Provides method");
    return topicUserRegisterEntity;
  }

  @Override
  public TopicUserRegisterEntity get() {
    // Delegates every time, and the module constructs anew, so successive get calls return
    // different register entities.
    return provide(module);
  }
}
