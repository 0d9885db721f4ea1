/*
 * Slow cook screen of the classic manual interface, with cook type 8 and control mode 10; its
 * title is the slow cook string in upper case.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicSlowCookFragment extends ManualCookClassicFragment {


  @Override
  protected int getCookType() {
    return 8;
  }

  @Override
  protected int getControlMode() {
    return 10;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.slow_cook).toUpperCase());
  }
}
