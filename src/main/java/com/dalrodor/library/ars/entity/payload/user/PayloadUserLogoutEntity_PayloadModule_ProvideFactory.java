package com.dalrodor.library.ars.entity.payload.user;

import c.c.b_2;
import c.c.c_2;

/**
 * Factory for PayloadUserLogoutEntity; get() uses the static provide(), so the null check applies
 * on every call.
 */
public final  class PayloadUserLogoutEntity_PayloadModule_ProvideFactory implements b_2<PayloadUserLogoutEntity> {
    private final PayloadUserLogoutEntity.PayloadModule module;

    public PayloadUserLogoutEntity_PayloadModule_ProvideFactory(PayloadUserLogoutEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadUserLogoutEntity_PayloadModule_ProvideFactory create(PayloadUserLogoutEntity.PayloadModule module) {
        return new PayloadUserLogoutEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadUserLogoutEntity provide(PayloadUserLogoutEntity.PayloadModule module) {
        PayloadUserLogoutEntity entity = module.provide();
        // A null from the module is rejected here with this message before it can be injected.
        c_2.a(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadUserLogoutEntity get() {
        return provide(module);
    }
}
