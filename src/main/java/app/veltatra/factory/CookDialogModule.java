/*
 * Returns the dialog manager it receives without any change, so the binding is an identity
 * pass-through.
 */
package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;

/**
 * Provides the dialog manager of a cook screen as the cook state's dialog host.
 */
public class CookDialogModule {

    public CookFlowDialogManager provideDialogManager(CookFlowDialogManager dialog) {
        return dialog;
    }
}
