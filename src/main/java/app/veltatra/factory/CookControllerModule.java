package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;

/**
 * Provides the dialog manager of a cook screen as the cook state's dialog host.
 */
public class CookControllerModule {

    public CookFlowDialogManager provideCookState(CookFlowDialogManager dialog) {
        return dialog;
    }
}
