/*
 * Roasting screen on the shared manual-cook base, giving cook type 3 and control mode 5 and
 * setting the roasting title in upper case after the base prepares the title bar.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * 烘烤
 */
public class ManualCookRoastFragment extends ManualCookBaseFragment {
    @Override
    protected int getCookType() {
        return 3;
    }

    @Override
    protected int getControlMode() {
        return 5;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.roasting).toUpperCase());
    }

    /**
     * Nothing extra to release here.
     */
    @Override
    public void onRelease() {

    }


}
