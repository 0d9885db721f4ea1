/*
 * Hands out PayloadRecipeReviewEntity instances from a PayloadRecipeReviewEntity.PayloadModule,
 * either through the instance get method or the static provide helper. Both paths call the
 * module's provide method and refuse a null result, and each get call asks the module again rather
 * than caching.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadRecipeReviewEntity_PayloadModule_ProvideFactory implements Factory<PayloadRecipeReviewEntity> {
    private final PayloadRecipeReviewEntity.PayloadModule module;

    public PayloadRecipeReviewEntity_PayloadModule_ProvideFactory(PayloadRecipeReviewEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadRecipeReviewEntity_PayloadModule_ProvideFactory create(PayloadRecipeReviewEntity.PayloadModule module) {
        return new PayloadRecipeReviewEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadRecipeReviewEntity provide(PayloadRecipeReviewEntity.PayloadModule module) {
        PayloadRecipeReviewEntity entity = module.provide();
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so callers never receive null from this factory.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadRecipeReviewEntity get() {
        return provide(module);
    }
}
