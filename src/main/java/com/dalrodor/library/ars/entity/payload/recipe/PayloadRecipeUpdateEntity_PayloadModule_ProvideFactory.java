/*
 * Supplies PayloadRecipeUpdateEntity objects by delegating to the given module, whether through
 * the static provide helper or through get on a factory made by create. A null from the module is
 * turned into an exception rather than returned, and each call asks the module again instead of
 * reusing an earlier object.
 */
package com.dalrodor.library.ars.entity.payload.recipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final  class PayloadRecipeUpdateEntity_PayloadModule_ProvideFactory implements Factory<PayloadRecipeUpdateEntity> {
    private final PayloadRecipeUpdateEntity.PayloadModule module;

    public PayloadRecipeUpdateEntity_PayloadModule_ProvideFactory(PayloadRecipeUpdateEntity.PayloadModule module) {
        this.module = module;
    }

    public static PayloadRecipeUpdateEntity_PayloadModule_ProvideFactory create(PayloadRecipeUpdateEntity.PayloadModule module) {
        return new PayloadRecipeUpdateEntity_PayloadModule_ProvideFactory(module);
    }

    public static PayloadRecipeUpdateEntity provide(PayloadRecipeUpdateEntity.PayloadModule module) {
        PayloadRecipeUpdateEntity entity = module.provide();
        // A null here is not returned; checkNotNull throws with the message shown.
        Preconditions.checkNotNull(entity, "Cannot return null from a non-@Nullable @Provides method");
        return entity;
    }

    @Override
    public PayloadRecipeUpdateEntity get() {
        return provide(module);
    }
}
