/*
 * Puree screen of the classic manual interface, with cook type 10 and control mode 15; its title
 * is the puree string in upper case.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicPureeFragment extends ManualCookClassicFragment {


  @Override
  protected int getCookType() {
    return 10;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.puree).toUpperCase());
  }

  @Override
  protected int getControlMode() {
    return 15;
  }

}
