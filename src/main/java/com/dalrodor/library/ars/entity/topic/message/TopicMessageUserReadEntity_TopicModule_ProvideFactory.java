/*
 * Adapts TopicMessageUserReadEntity.TopicModule to Dagger's Factory interface. Both get() and the
 * static provide call module.provide(), which returns a new entity on every call, so nothing is
 * cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageUserReadEntity_TopicModule_ProvideFactory implements Factory<TopicMessageUserReadEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicMessageUserReadEntity.TopicModule module;

    public TopicMessageUserReadEntity_TopicModule_ProvideFactory(
            TopicMessageUserReadEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageUserReadEntity get() {
        return provide(module);
    }

    public static TopicMessageUserReadEntity_TopicModule_ProvideFactory create(TopicMessageUserReadEntity.TopicModule module) {
        return new TopicMessageUserReadEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageUserReadEntity provide(TopicMessageUserReadEntity.TopicModule module) {
        TopicMessageUserReadEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
