package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Sous vide manual mode: control mode 7, cook type 9; the title is the upper-cased sous vide
 * string.
 */
public class ManualCookSousVideFragment extends ManualCookBaseFragment {

    @Override
    protected int getControlMode() {
        return 7;
    }

    @Override
    protected int getCookType() {
        return 9;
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
