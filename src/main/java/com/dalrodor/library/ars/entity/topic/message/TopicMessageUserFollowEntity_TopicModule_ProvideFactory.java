/*
 * Adapts TopicMessageUserFollowEntity.TopicModule to Dagger's Factory interface. Both get() and
 * the static provide call module.provide(), which returns a new entity on every call, so nothing
 * is cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageUserFollowEntity_TopicModule_ProvideFactory implements Factory<TopicMessageUserFollowEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicMessageUserFollowEntity.TopicModule module;

    public TopicMessageUserFollowEntity_TopicModule_ProvideFactory(
            TopicMessageUserFollowEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageUserFollowEntity get() {
        return provide(module);
    }

    public static TopicMessageUserFollowEntity_TopicModule_ProvideFactory create(TopicMessageUserFollowEntity.TopicModule module) {
        return new TopicMessageUserFollowEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageUserFollowEntity provide(TopicMessageUserFollowEntity.TopicModule module) {
        TopicMessageUserFollowEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
