/*
 * A popup, full screen by default, that shows the cannot-pair layout and closes from its close
 * button.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class CannotPairPopupWindow extends BasePopupWindow {
  private CommonTextView tvClose;

  public CannotPairPopupWindow(Context context) {
    super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  public CannotPairPopupWindow(Context context, int width, int height) {
    super(context, width, height);
  }

  @Override
  protected int getLayout() {
    return R.layout.lib_widget_view_pop_window_cannot_pair;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    tvClose = view.findViewById(R.id.lib_widget_view_pop_window_cannot_pair_tv_close);
    // Close uses its own listener, so the base onClick never receives this tap.
    tvClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
