/*
 * Steaming screen of the classic manual interface, with cook type 4, control mode 4 and an
 * upper-cased steaming title.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicSteamFragment extends ManualCookClassicFragment {


  @Override
  protected int getCookType() {
    return 4;
  }

  @Override
  protected int getControlMode() {
    return 4;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.steaming).toUpperCase());
  }


  @Override
  public void clearCookState() {
    super.clearCookState();
    // After the base class clears the cook state, this shows an info dialog saying preheat is done
    // and steaming can start, on every call.
    cookController.getDialogHelper()
        .showInfoDialog(com.dalrodor.library.auth.R.drawable.lib_res_svg_ready_to_steam,
            com.dalrodor.library.auth.R.string.ready_to_steam,
            com.dalrodor.library.auth.R.string.preheat_is_done_and_ready_for_steaming_now, null);
  }

}
