/*
 * A loading popup, full screen by default, that spins an image while it is shown. setHide swaps
 * the live blur layer for a plain overlay view.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrodor.library.common.widget.blur.RealtimeBlurView;
import com.dalrodor.library.device.widget.R;

public class LoadingPopupWindow extends BasePopupWindow {
  private ImageView imgLoading;
  private Animation animation;
  private FrameLayout overView;
  private RealtimeBlurView realtimeBlurView;

  public LoadingPopupWindow(Context context) {
    this(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  public LoadingPopupWindow(Context context, int width, int height) {
    super(context, width, height);
  }

  /**
   * The window is dismissed first, then the repeating rotation is stopped so it does not keep
   * running for a hidden view.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    if (null != animation) {
      animation.cancel();
    }
  }

  @Override
  protected int getLayout() {
    return R.layout.lib_widget_view_pop_window_loading;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    imgLoading = view.findViewById(R.id.lib_widget_view_pop_window_loading_img);
    // The animation is loaded once here and restarted on each single-argument show.
    animation = AnimationUtils.loadAnimation(context, R.anim.lib_res_rotate_repeat);
    realtimeBlurView = view.findViewById(R.id.lib_widget_view_pop_window_loading_blurview);
    overView = view.findViewById(R.id.lib_widget_view_pop_window_loading_overview);
  }

  /**
   * The shown code never reverses this swap: after it, later shows use the overlay instead of the
   * blur.
   */
  public void setHide() {
    realtimeBlurView.setVisibility(View.GONE);
    overView.setVisibility(View.VISIBLE);
  }

  /**
   * Only this overload starts the spin. The three-argument show inherited from the base shows the
   * popup without animating the image.
   */
  @Override
  public void show(View parent) {
    super.show(parent);
    imgLoading.startAnimation(animation);
  }
}
