/*
 * Base for popups built from a layout the subclass names. The constructor inflates that layout,
 * then runs the hooks init, initView and setListeners in that order. Both show methods call
 * initData and then anchor the popup below a parent view.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
  private View view;
  protected Context context;
  private int width;
  private int height;

  public BasePopupWindow(Context context) {
    this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Width and height are stored before init() because init reads them. The hooks run inside this
   * constructor, so a subclass field with an initializer is reset after they return: don't give an
   * initializer to any field these hooks assign.
   */
  public BasePopupWindow(Context context, int width, int height) {
    this.context = context;
    view = LayoutInflater.from(context).inflate(getLayout(), null);
    setContentView(view);
    this.width = width;
    this.height = height;
    init();
    initView(view);
    setListeners();
  }

  @SuppressWarnings("SameReturnValue")
  protected abstract int getLayout();

  public int getViewHeight() {
    return getContentView().getMeasuredHeight();
  }

  public int getViewWidth() {
    return getContentView().getMeasuredWidth();
  }

  protected void init() {
    // Measuring with no constraints gives the content its natural size, so getViewWidth and
    // getViewHeight return real values before the first show.
    getContentView().measure(View.MeasureSpec.UNSPECIFIED,
      View.MeasureSpec.UNSPECIFIED);
    setWidth(width);
    setHeight(height);
    setOutsideTouchable(true);
    setTouchable(true);
    setBackgroundDrawable(null);
    setSplitTouchEnabled(true);
  }

  protected void initData() {
  }

  protected void initView(View v) {
  }

  protected void setListeners() {
  }

  @Override
  public void onClick(View v) {
  }

  public void show(View parent) {
    initData();
    // initData has already run by this point, even when the method returns without showing.
    if (context == null || parent == null) {
      return;
    }

    showAsDropDown(parent);
  }

  public void show(View parent, int offsetX, int offsetY) {
    initData();
    if (context == null || parent == null) {
      return;
    }

    showAsDropDown(parent, offsetX, offsetY);
  }
}
