/*
 * Factory that wraps PayloadDeviceOperationEntity.PayloadModule so Dagger can obtain operation
 * payloads through get() or the static provide; both paths call the module's provide and reject
 * null.
 */
package com.dalrodor.library.ars.entity.payload.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadDeviceOperationEntity_PayloadModule_ProvideFactory implements Factory<PayloadDeviceOperationEntity> {
    private final PayloadDeviceOperationEntity.PayloadModule module;

    public PayloadDeviceOperationEntity_PayloadModule_ProvideFactory(PayloadDeviceOperationEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadDeviceOperationEntity_PayloadModule_ProvideFactory create(PayloadDeviceOperationEntity.PayloadModule module) {
        return new PayloadDeviceOperationEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadDeviceOperationEntity provide(PayloadDeviceOperationEntity.PayloadModule instance) {
        // A null from the module raises a NullPointerException with this message rather than
        // reaching the component.
        return Preconditions.checkNotNull(instance.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PayloadDeviceOperationEntity get() {
        // No caching: each get builds a new payload through the module.
        return provide(module);
    }

}
