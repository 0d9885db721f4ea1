/*
 * Creates PayloadUserLoginEntity objects from a PayloadUserLoginEntity.PayloadModule, through
 * either the instance get method or the static provide helper used by the component. The module's
 * provide is called on every request, and a null result causes an exception instead of being
 * passed on.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadUserLoginEntity_PayloadModule_ProvideFactory implements Factory<PayloadUserLoginEntity> {
    private final PayloadUserLoginEntity.PayloadModule module;

    public PayloadUserLoginEntity_PayloadModule_ProvideFactory(PayloadUserLoginEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadUserLoginEntity_PayloadModule_ProvideFactory create(PayloadUserLoginEntity.PayloadModule module) {
        return new PayloadUserLoginEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadUserLoginEntity provide(PayloadUserLoginEntity.PayloadModule module) {
        PayloadUserLoginEntity entity = module.provide();
        // Turns a null from the module into a NullPointerException carrying this message.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadUserLoginEntity get() {
        return provide(module);
    }
}
