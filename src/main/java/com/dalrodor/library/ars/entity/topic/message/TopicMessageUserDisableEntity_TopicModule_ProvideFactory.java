/*
 * Adapts TopicMessageUserDisableEntity.TopicModule to Dagger's Factory interface. Both get() and
 * the static provide call module.provide(), which returns a new entity on every call, so nothing
 * is cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicMessageUserDisableEntity_TopicModule_ProvideFactory implements Factory<TopicMessageUserDisableEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is first called.
     */
    private final TopicMessageUserDisableEntity.TopicModule module;

    public TopicMessageUserDisableEntity_TopicModule_ProvideFactory(
            TopicMessageUserDisableEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicMessageUserDisableEntity get() {
        return provide(module);
    }

    public static TopicMessageUserDisableEntity_TopicModule_ProvideFactory create(TopicMessageUserDisableEntity.TopicModule module) {
        return new TopicMessageUserDisableEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicMessageUserDisableEntity provide(TopicMessageUserDisableEntity.TopicModule module) {
        TopicMessageUserDisableEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
