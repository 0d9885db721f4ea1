/*
 * Adapts TopicDeviceStateEntity.TopicModule to Dagger's Factory interface. Both get() and the
 * static provide call module.provide(), which returns a new entity on every call, so nothing is
 * cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicDeviceStateEntity_TopicModule_ProvideFactory implements Factory<TopicDeviceStateEntity> {
    /**
     * Not checked for null here; a null module only fails, with a NullPointerException, when get()
     * is called.
     */
    private final TopicDeviceStateEntity.TopicModule module;

    public TopicDeviceStateEntity_TopicModule_ProvideFactory(
            TopicDeviceStateEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicDeviceStateEntity get() {
        return provide(module);
    }

    public static TopicDeviceStateEntity_TopicModule_ProvideFactory create(TopicDeviceStateEntity.TopicModule module) {
        return new TopicDeviceStateEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicDeviceStateEntity provide(TopicDeviceStateEntity.TopicModule module) {
        TopicDeviceStateEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
