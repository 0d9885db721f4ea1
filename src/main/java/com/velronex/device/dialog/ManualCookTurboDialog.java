/*
 * Supplies the dialog's layout and puts the turbo fragment into the dialog's container when the
 * views are built.
 */
package com.velronex.device.dialog;

import android.view.View;

import com.velronex.device.fragments.base.BaseDialogFragment;
import com.velronex.device.fragments.manualcook.modern.ManualCookTurboFragment;

/**
 * Full-screen dialog shown over a manual-cook screen when the turbo key is used: it hosts the
 * turbo control screen ({@link ManualCookTurboFragment}) as a child fragment, so the turbo pulse
 * runs over the current cook and the screen underneath stays as it was.
 */
public class ManualCookTurboDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.dialog_manual_cook_turbo;
    }

    @Override
    protected void initViews(View rootView) {
        // After the dialog is recreated, the child fragment manager restores the fragment that was
        // already in the container; checking first stops a second turbo screen from being stacked
        // on top of it.
        if (getChildFragmentManager().findFragmentById(com.velronex.device.mc30.R.id.dialog_manual_cook_turbo_fl_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(com.velronex.device.mc30.R.id.dialog_manual_cook_turbo_fl_container, new ManualCookTurboFragment())
                    .commit();
        }
    }
}
