/*
 * Supplies fixed mode numbers to ManualCookBaseFragment, which runs the cooking flow. The title is
 * set after the base setup so it overrides the base title, the release hook does nothing, and
 * clearCookState only defers to the base.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Sous vide manual mode: control mode 9, cook type 7; the title is the upper-cased sous vide
 * string.
 */
public class ManualCookSousVideFragment extends ManualCookBaseFragment {

    @Override
    protected int getControlMode() {
        return 9;
    }

    @Override
    protected int getCookType() {
        return 7;
    }

    @Override
    public void onRelease() {

    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.sous_vide).toUpperCase());
    }


    @Override
    public void clearCookState() {
        super.clearCookState();
    }

}
