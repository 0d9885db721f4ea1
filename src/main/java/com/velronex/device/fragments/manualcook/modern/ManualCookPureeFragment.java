/*
 * Puree screen on the shared manual-cook base, giving cook type 10 and control mode 15 and setting
 * the puree title in upper case after the base prepares the title bar.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * 打泥
 */
public class ManualCookPureeFragment extends ManualCookBaseFragment {
    @Override
    protected int getCookType() {
        return 10;
    }

    @Override
    protected int getControlMode() {
        return 15;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.puree).toUpperCase());
    }

    /**
     * Nothing extra to release here.
     */
    @Override
    public void onRelease() {

    }
}
