/*
 * Rice cooking screen of the classic manual interface, using cook type 19 and control mode 19 on
 * top of the shared classic cook fragment.
 */
package com.velronex.device.fragments.manualcook.classic;

import android.view.View;

import com.dalrodor.library.device.widget.title.TitleView;

public class ManualClassicCookRiceFragment extends ManualCookClassicFragment {

  @Override
  protected int getCookType() {
    return 19;
  }

  @Override
  protected int getControlMode() {
    return 19;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.cook_rice).toUpperCase());
  }


  @Override
  protected void bindContentView(View container) {
    super.bindContentView(container);
    // Runs after the base binding, which must already have set footerView; the footer starts from
    // a timer tick of 0.
    footerView.onTimerTick(0);
  }
}
