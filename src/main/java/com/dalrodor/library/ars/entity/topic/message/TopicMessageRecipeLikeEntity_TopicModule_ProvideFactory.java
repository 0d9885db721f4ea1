/*
 * Adapts TopicMessageRecipeLikeEntity.TopicModule to Dagger's Factory interface. Both get() and
 * the static provide call module.provide(), which returns a new entity on every call, so nothing
 * is cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory implements Factory<TopicMessageRecipeLikeEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicMessageRecipeLikeEntity.TopicModule module;

    public TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory(
            TopicMessageRecipeLikeEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageRecipeLikeEntity get() {
        return provide(module);
    }

    public static TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory create(TopicMessageRecipeLikeEntity.TopicModule module) {
        return new TopicMessageRecipeLikeEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageRecipeLikeEntity provide(TopicMessageRecipeLikeEntity.TopicModule module) {
        TopicMessageRecipeLikeEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
