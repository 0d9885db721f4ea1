/*
 * Adapts the recipe-post payload module into a factory. Each get calls the static provide, which
 * calls the module and throws a NullPointerException with the given message when it returns null.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadRecipePostEntity_PayloadModule_ProvideFactory implements Factory<PayloadRecipePostEntity> {
    private final PayloadRecipePostEntity.PayloadModule module;

    /**
     * Keeps the module for all later get calls.
     */
    public PayloadRecipePostEntity_PayloadModule_ProvideFactory(PayloadRecipePostEntity.PayloadModule module) { this.module = module; }

    public static PayloadRecipePostEntity_PayloadModule_ProvideFactory create(PayloadRecipePostEntity.PayloadModule module) {
        return new PayloadRecipePostEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadRecipePostEntity provide(PayloadRecipePostEntity.PayloadModule module) {
        // The post component calls this directly, bypassing get.
        return Preconditions.checkNotNull(module.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * With the default module this returns a new payload each time.
     */
    @Override public PayloadRecipePostEntity get() { return provide(module); }
}
