/*
 * Gives access to PayloadUserUpdateEntity objects from a PayloadUserUpdateEntity.PayloadModule,
 * through either get or the static provide helper. Each request reaches the module again, and null
 * results are turned into exceptions rather than returned.
 */
package com.dalrodor.library.ars.entity.payload.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadUserUpdateEntity_PayloadModule_ProvideFactory implements Factory<PayloadUserUpdateEntity> {
    private final PayloadUserUpdateEntity.PayloadModule module;

    public PayloadUserUpdateEntity_PayloadModule_ProvideFactory(PayloadUserUpdateEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadUserUpdateEntity_PayloadModule_ProvideFactory create(PayloadUserUpdateEntity.PayloadModule module) {
        return new PayloadUserUpdateEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadUserUpdateEntity provide(PayloadUserUpdateEntity.PayloadModule module) {
        PayloadUserUpdateEntity entity = module.provide();
        // A null result from the module stops here with a NullPointerException carrying this
        // message.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadUserUpdateEntity get() {
        return provide(module);
    }
}
