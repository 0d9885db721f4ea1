/*
 * Rice screen on the shared manual-cook base, giving 19 as both cook type and control mode and
 * setting the rice title in upper case after the base prepares the title bar.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * 烹饪米饭
 */
public class ManualCookRiceFragment extends ManualCookBaseFragment {
    @Override
    protected int getCookType() {
        return 19;
    }

    @Override
    protected int getControlMode() {
        return 19;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.cook_rice).toUpperCase());
    }

    /**
     * Nothing extra to release here.
     */
    @Override
    public void onRelease() {

    }
}
