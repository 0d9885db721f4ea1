package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Slow cook manual mode: control mode 10, cook type 8; the title is the upper-cased slow cook
 * string.
 */
public class ManualCookSlowCookFragment extends ManualCookBaseFragment {

    @Override
    protected int getControlMode() {
        return 10;
    }

    @Override
    protected int getCookType() {
        return 8;
    }

    @Override
    public void onRelease() {

    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.slow_cook).toUpperCase());
    }
}
