/*
 * Adapts the user-read payload module into a factory. Each get delegates to the static provide,
 * which calls the module's provide and throws a NullPointerException with the given message if the
 * result is null.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageUserReadEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageUserReadEntity> {
    private final PayloadMessageUserReadEntity.PayloadModule module;

    /**
     * Keeps the module, and every later get reuses it.
     */
    public PayloadMessageUserReadEntity_PayloadModule_ProvideFactory(PayloadMessageUserReadEntity.PayloadModule module) { this.module = module; }

    public static PayloadMessageUserReadEntity_PayloadModule_ProvideFactory create(PayloadMessageUserReadEntity.PayloadModule module) {
        return new PayloadMessageUserReadEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadMessageUserReadEntity provide(PayloadMessageUserReadEntity.PayloadModule module) {
        // A null from the module fails here, so callers never receive a null payload.
        return Preconditions.checkNotNull(module.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * With the default module this returns a new payload on every call.
     */
    @Override public PayloadMessageUserReadEntity get() { return provide(module); }
}
