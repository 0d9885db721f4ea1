/*
 * Factory that wraps PayloadRecipeBookmarkEntity.PayloadModule so Dagger can obtain payloads
 * either through get() or through the static provide. Both paths call the module's provide and
 * reject a null result.
 */
package com.dalrodor.library.ars.entity.payload.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadRecipeBookmarkEntity_PayloadModule_ProvideFactory implements Factory<PayloadRecipeBookmarkEntity> {
    private final PayloadRecipeBookmarkEntity.PayloadModule module;

    public PayloadRecipeBookmarkEntity_PayloadModule_ProvideFactory(PayloadRecipeBookmarkEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadRecipeBookmarkEntity_PayloadModule_ProvideFactory create(PayloadRecipeBookmarkEntity.PayloadModule module) {
        return new PayloadRecipeBookmarkEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadRecipeBookmarkEntity provide(PayloadRecipeBookmarkEntity.PayloadModule instance) {
        // A null from the module throws a NullPointerException with this message instead of
        // returning null to the component.
        return Preconditions.checkNotNull(instance.provide(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PayloadRecipeBookmarkEntity get() {
        // No caching: each get creates a new payload through the module.
        return provide(module);
    }

}
