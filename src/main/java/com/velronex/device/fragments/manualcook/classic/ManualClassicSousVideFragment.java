/*
 * Sous vide screen of the classic manual interface, with cook type 7, control mode 9 and an
 * upper-cased title, plus a clearCookState override that only passes the call on to the base
 * class.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicSousVideFragment extends ManualCookClassicFragment {


  @Override
  protected int getCookType() {
    return 7;
  }

  @Override
  protected int getControlMode() {
    return 9;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.sous_vide).toUpperCase());
  }


  @Override
  public void clearCookState() {
    super.clearCookState();
  }
}
