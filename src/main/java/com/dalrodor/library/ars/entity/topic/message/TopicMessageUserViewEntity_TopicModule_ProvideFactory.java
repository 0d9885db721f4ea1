/*
 * Adapts TopicMessageUserViewEntity.TopicModule to Dagger's Factory interface. Both get() and the
 * static provide call module.provide(), which returns a new entity on every call, so nothing is
 * cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageUserViewEntity_TopicModule_ProvideFactory implements Factory<TopicMessageUserViewEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicMessageUserViewEntity.TopicModule module;

    public TopicMessageUserViewEntity_TopicModule_ProvideFactory(
            TopicMessageUserViewEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageUserViewEntity get() {
        return provide(module);
    }

    public static TopicMessageUserViewEntity_TopicModule_ProvideFactory create(TopicMessageUserViewEntity.TopicModule module) {
        return new TopicMessageUserViewEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageUserViewEntity provide(TopicMessageUserViewEntity.TopicModule module) {
        TopicMessageUserViewEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
