package app.veltatra.factory;

import app.cook.control.CookDialogManager2;

/**
 * Provides the dialog manager of a cook screen as the cook state's dialog host.
 */
public class CookControllerModule {

    public CookDialogManager2 provideCookState(CookDialogManager2 dialog) {
        return dialog;
    }
}
