package app.veltatra.factory;

import app.cook.control.CookDialogManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CookDialogManager2 by passing the provided instance through the module unchanged.
 */
public final class CookStateFactory implements Factory<CookDialogManager2> {
    private final CookControllerModule module;
    private final Provider<CookDialogManager2> dialogProvider;

    public CookStateFactory(CookControllerModule module, Provider<CookDialogManager2> dialogProvider) {
        this.module = module;
        this.dialogProvider = dialogProvider;
    }

    /**
     * The module's result is ignored; the incoming dialog itself is null-checked and returned, so
     * a null from the provider fails here.
     */
    public static CookDialogManager2 provideCookState(CookControllerModule module, CookDialogManager2 dialog) {
        module.provideCookState(dialog);
        Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable @Provides method");
        return dialog;
    }

    public static CookStateFactory create(CookControllerModule module, Provider<CookDialogManager2> dialogProvider) {
        return new CookStateFactory(module, dialogProvider);
    }

    @Override
    public CookDialogManager2 get() {
        return provideCookState(module, dialogProvider.get());
    }
}
