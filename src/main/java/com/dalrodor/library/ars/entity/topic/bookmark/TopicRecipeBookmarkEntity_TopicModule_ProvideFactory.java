/*
 * Adapts TopicRecipeBookmarkEntity.TopicModule to Dagger's Factory interface. Both get() and the
 * static provide call module.provide(), which returns a new entity on every call, so nothing is
 * cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicRecipeBookmarkEntity_TopicModule_ProvideFactory implements Factory<TopicRecipeBookmarkEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicRecipeBookmarkEntity.TopicModule module;

    public TopicRecipeBookmarkEntity_TopicModule_ProvideFactory(
            TopicRecipeBookmarkEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicRecipeBookmarkEntity get() {
        return provide(module);
    }

    public static TopicRecipeBookmarkEntity_TopicModule_ProvideFactory create(TopicRecipeBookmarkEntity.TopicModule module) {
        return new TopicRecipeBookmarkEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicRecipeBookmarkEntity provide(TopicRecipeBookmarkEntity.TopicModule module) {
        TopicRecipeBookmarkEntity entity = module.provide();
        // Dagger's checkNotNull throws a NullPointerException with this message when the module
        // returns null, so callers never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
