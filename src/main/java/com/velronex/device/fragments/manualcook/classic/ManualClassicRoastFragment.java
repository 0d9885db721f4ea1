/*
 * Roasting screen of the classic manual interface, with cook type 3 and control mode 5; its title
 * is the roasting string in upper case.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicRoastFragment extends ManualCookClassicFragment {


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
}
