/*
 * Produces PayloadUserRegisterEntity objects through a PayloadUserRegisterEntity.PayloadModule,
 * either as a Factory via get or through the static provide helper called by the registration
 * component. Every request calls the module again, and a null result is not passed on but turned
 * into an exception.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadUserRegisterEntity_PayloadModule_ProvideFactory implements Factory<PayloadUserRegisterEntity> {
    private final PayloadUserRegisterEntity.PayloadModule module;

    public PayloadUserRegisterEntity_PayloadModule_ProvideFactory(PayloadUserRegisterEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadUserRegisterEntity_PayloadModule_ProvideFactory create(PayloadUserRegisterEntity.PayloadModule module) {
        return new PayloadUserRegisterEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadUserRegisterEntity provide(PayloadUserRegisterEntity.PayloadModule module) {
        PayloadUserRegisterEntity entity = module.provide();
        // Throws a NullPointerException with this message when the module returns null.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadUserRegisterEntity get() {
        return provide(module);
    }
}
