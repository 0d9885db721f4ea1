/*
 * Wraps a PayloadUserLogoutEntity.PayloadModule so a PayloadUserLogoutEntity can be obtained
 * through get or the static provide helper. Both paths call the module each time and reject null,
 * so a caller always gets an object or an exception.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadUserLogoutEntity_PayloadModule_ProvideFactory implements Factory<PayloadUserLogoutEntity> {
    private final PayloadUserLogoutEntity.PayloadModule module;

    public PayloadUserLogoutEntity_PayloadModule_ProvideFactory(PayloadUserLogoutEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadUserLogoutEntity_PayloadModule_ProvideFactory create(PayloadUserLogoutEntity.PayloadModule module) {
        return new PayloadUserLogoutEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadUserLogoutEntity provide(PayloadUserLogoutEntity.PayloadModule module) {
        PayloadUserLogoutEntity entity = module.provide();
        // If the module returns null, this throws a NullPointerException with the given message
        // rather than handing null to the caller.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadUserLogoutEntity get() {
        return provide(module);
    }
}
