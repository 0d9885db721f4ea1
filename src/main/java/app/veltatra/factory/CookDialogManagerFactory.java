/*
 * Dagger factory for CookFlowDialogManager. get pulls the dialog from its provider, lets the
 * module see it, and returns that same instance.
 */
package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CookFlowDialogManager by passing the provided instance through the module unchanged.
 */
public final class CookDialogManagerFactory implements Factory<CookFlowDialogManager> {
    /**
     * Receives the dialog only as a call argument; its return value is never used.
     */
    private final CookDialogModule module;
    private final Provider<CookFlowDialogManager> dialogProvider;

    public CookDialogManagerFactory(CookDialogModule module, Provider<CookFlowDialogManager> dialogProvider) {
        this.module = module;
        this.dialogProvider = dialogProvider;
    }

    /**
     * The module's result is ignored; the incoming dialog itself is null-checked and returned, so
     * a null from the provider fails here.
     */
    public static CookFlowDialogManager provideDialogManager(CookDialogModule module, CookFlowDialogManager dialog) {
        module.provideDialogManager(dialog);
        Preconditions.checkNotNull(dialog, "Cannot return null from a non-@Nullable @Provides method");
        return dialog;
    }

    /**
     * Only wraps the arguments; nothing is resolved until get is called.
     */
    public static CookDialogManagerFactory create(CookDialogModule module, Provider<CookFlowDialogManager> dialogProvider) {
        return new CookDialogManagerFactory(module, dialogProvider);
    }

    @Override
    public CookFlowDialogManager get() {
        // Asks the provider again on every call, so whether callers share one dialog depends on
        // how that provider is scoped.
        return provideDialogManager(module, dialogProvider.get());
    }
}
