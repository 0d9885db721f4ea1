/*
 * Adapts TopicMessageUserCommentEntity.TopicModule to Dagger's Factory interface. Both get() and
 * the static provide call module.provide(), which returns a new entity on every call, so nothing
 * is cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageUserCommentEntity_TopicModule_ProvideFactory implements Factory<TopicMessageUserCommentEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is first called.
     */
    private final TopicMessageUserCommentEntity.TopicModule module;

    public TopicMessageUserCommentEntity_TopicModule_ProvideFactory(
            TopicMessageUserCommentEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageUserCommentEntity get() {
        return provide(module);
    }

    public static TopicMessageUserCommentEntity_TopicModule_ProvideFactory create(TopicMessageUserCommentEntity.TopicModule module) {
        return new TopicMessageUserCommentEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageUserCommentEntity provide(TopicMessageUserCommentEntity.TopicModule module) {
        TopicMessageUserCommentEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
