/*
 * Adapts the user-view payload module into a factory. Both get and the static provide call the
 * module and reject a null result with a NullPointerException, so every payload handed out is
 * non-null.
 */
package com.dalrodor.library.ars.entity.payload.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadMessageUserViewEntity_PayloadModule_ProvideFactory implements Factory<PayloadMessageUserViewEntity> {
    private final PayloadMessageUserViewEntity.PayloadModule module;

    public PayloadMessageUserViewEntity_PayloadModule_ProvideFactory(PayloadMessageUserViewEntity.PayloadModule module) {
        this.module = module;
    }

    /**
     * Static shortcut to the constructor for callers that pass the module.
     */
    public static PayloadMessageUserViewEntity_PayloadModule_ProvideFactory create(PayloadMessageUserViewEntity.PayloadModule module) {
        return new PayloadMessageUserViewEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadMessageUserViewEntity provide(PayloadMessageUserViewEntity.PayloadModule module) {
        // The module's provide runs on every call, so with the default module each result is a new
        // payload.
        return Preconditions.checkNotNull(module.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Uses the module captured at construction.
     */
    @Override public PayloadMessageUserViewEntity get() {
        return provide(module);
    }
}
