/*
 * Fermentation screen of the classic manual interface, with cook type 9 and control mode 11; the
 * title is the fermentation string upper-cased in the default locale.
 */
package com.velronex.device.fragments.manualcook.classic;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicFermentationFragment extends ManualCookClassicFragment {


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
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.fermentation).toUpperCase());
  }


}
