/*
 * Steaming manual mode on ManualCookBaseFragment: control mode 4 and cook type 4 select the mode.
 * The title becomes the upper-cased steaming string after the base title setup. Clearing the cook
 * state also shows a ready-to-steam info dialog.
 */
package com.velronex.device.fragments.manualcook.modern;

import com.velronex.device.fragments.manualcook.ManualCookBaseFragment;
import com.dalrodor.library.device.widget.title.TitleView;

public class ManualCookSteamFragment extends ManualCookBaseFragment {

    @Override
    protected int getControlMode() {
        return 4;
    }

    @Override
    protected int getCookType() {
        return 4;
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.steaming).toUpperCase());
    }

    @Override
    public void clearCookState() {
        super.clearCookState();
        // Shown after super so the dialog appears only once the base has cleared the cook state.
        cookController.getDialogHelper().showInfoDialog(com.dalrodor.library.auth.R.drawable.lib_res_svg_ready_to_steam,
                com.dalrodor.library.auth.R.string.ready_to_steam, com.dalrodor.library.auth.R.string.preheat_is_done_and_ready_for_steaming_now, null);
    }

}
