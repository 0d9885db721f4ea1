/*
 * Plugs fixed mode numbers into ManualCookBaseFragment, which drives the cooking flow. Only the
 * title and the empty release hook are specific here, and the title is set after the base setup so
 * it replaces whatever the base wrote.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Smoothie manual mode: control mode 13, cook type 11; the title is the upper-cased smoothie
 * string.
 */
public class ManualCookSmoothieFragment extends ManualCookBaseFragment {

    @Override
    protected int getControlMode() {
        return 13;
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected int getCookType() {
        return 11;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.smoothie).toUpperCase());
    }
}
