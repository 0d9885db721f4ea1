/*
 * Smoothie screen of the classic manual interface, with cook type 11 and control mode 13; its
 * title is the smoothie string in upper case.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicSmoothieFragment extends ManualCookClassicFragment {


  @Override
  protected int getCookType() {
    return 11;
  }

  @Override
  protected int getControlMode() {
    return 13;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.smoothie).toUpperCase());
  }

}
