/*
 * Adapts TopicDeviceOperationEntity.TopicModule to Dagger's Factory interface. Both get() and the
 * static provide call module.provide(), which returns a new entity on every call, so nothing is
 * cached. Both reject a null result.
 */
package com.dalrodor.library.ars.entity.topic.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicDeviceOperationEntity_TopicModule_ProvideFactory implements Factory<TopicDeviceOperationEntity> {
    /**
     * The constructor does not check this for null; a null module only fails, with a
     * NullPointerException, when get() is called.
     */
    private final TopicDeviceOperationEntity.TopicModule module;

    public TopicDeviceOperationEntity_TopicModule_ProvideFactory(
            TopicDeviceOperationEntity.TopicModule module) {
        this.module = module;
    }

    @Override
    public TopicDeviceOperationEntity get() {
        return provide(module);
    }

    public static TopicDeviceOperationEntity_TopicModule_ProvideFactory create(TopicDeviceOperationEntity.TopicModule module) {
        return new TopicDeviceOperationEntity_TopicModule_ProvideFactory(module);
    }

    public static TopicDeviceOperationEntity provide(TopicDeviceOperationEntity.TopicModule module) {
        TopicDeviceOperationEntity entity = module.provide();
        // Throws a NullPointerException with this message if the module returns null, so callers
        // never receive null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }
}
