package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CookFlowDialogManager by passing the provided instance through the module unchanged.
 */
public final class CookStateFactory implements Factory<CookFlowDialogManager> {
    private final CookControllerModule module;
    private final Provider<CookFlowDialogManager> dialogProvider;

    public CookStateFactory(CookControllerModule module, Provider<CookFlowDialogManager> dialogProvider) {
        this.module = module;
        this.dialogProvider = dialogProvider;
    }

    /**
     * The module's result is ignored; the incoming dialog itself is null-checked and returned, so
     * a null from the provider fails here.
     */
    public static CookFlowDialogManager provideCookState(CookControllerModule module, CookFlowDialogManager dialog) {
        module.provideCookState(dialog);
        Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable @Provides method");
        return dialog;
    }

    public static CookStateFactory create(CookControllerModule module, Provider<CookFlowDialogManager> dialogProvider) {
        return new CookStateFactory(module, dialogProvider);
    }

    @Override
    public CookFlowDialogManager get() {
        return provideCookState(module, dialogProvider.get());
    }
}
