/*
 * Kneading screen of the classic manual interface, with cook type 2 and control mode 6; its title
 * is the kneading string in upper case.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicKneadFragment extends ManualCookClassicFragment {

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
}
