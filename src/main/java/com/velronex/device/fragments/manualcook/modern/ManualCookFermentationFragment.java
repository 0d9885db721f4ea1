/*
 * Fermentation screen on the base manual cook flow, with cook type 9, control mode 11 and the base
 * title carrying the uppercased fermentation text. Releasing the jog dial does nothing here.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.title.TitleView;

public class ManualCookFermentationFragment extends ManualCookBaseFragment {

    @Override
    protected int getCookType() {
        return 9;
    }

    @Override
    protected int getControlMode() {
        return 11;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(R.string.fermentation).toUpperCase());
    }

    /**
     * ---------------------------- JogDial ---------------------------
     */
    @Override
    public void onRelease() {
    }


}
