/*
 * Kneading screen on the shared manual-cook base, giving cook type 2 and control mode 6 and
 * setting the kneading title in upper case after the base prepares the title bar.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * 揉面
 */
public class ManualCookKneadFragment extends ManualCookBaseFragment {
    @Override
    protected int getCookType() {
        return 2;
    }

    @Override
    protected int getControlMode() {
        return 6;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.kneading).toUpperCase());
    }

    /**
     * Nothing extra to release here.
     */
    @Override
    public void onRelease() {

    }
}
