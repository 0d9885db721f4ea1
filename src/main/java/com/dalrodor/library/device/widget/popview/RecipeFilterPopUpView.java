/*
 * A three-option filter popup: popular, newest and highest rank, at indexes 0, 1 and 2. A tap
 * marks one option as selected, clearing the other two, stores its index and reports it to the
 * listener. setSelected(int) sets the selection from code without notifying the listener. The
 * single-argument show places the popup 70 pixels to the left of its anchor.
 */
package com.dalrodor.library.device.widget.popview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;

public class RecipeFilterPopUpView extends BasePopupWindow implements View.OnClickListener {
  /**
   * This initializer runs after the base constructor returns. initView never writes this field, so
   * the value 0 stays in step with Popular being selected there.
   */
  private int selectIndex = 0;
  private LinearLayout llPopular;
  private LinearLayout llNewest;
  private LinearLayout llHighest;
  private CommonTextView tvPopular;
  private CommonTextView tvNewest;
  private CommonTextView tvRank;
  private OnItemClickListener listener;

  public RecipeFilterPopUpView(Context context, int width, int height) {
    super(context, width, height);
  }

  @Override
  protected int getLayout() {
    return R.layout.lib_widget_view_pop_window_center;
  }

  @Override
  protected void initView(View v) {
    llPopular = v.findViewById(R.id.lib_widget_view_pop_window_center_popular);
    llPopular.setSelected(true);
    llPopular.setOnClickListener(this);
    llNewest = v.findViewById(R.id.lib_widget_view_pop_window_center_newest);
    llNewest.setOnClickListener(this);
    llHighest = v.findViewById(R.id.lib_widget_view_pop_window_center_highest);
    llHighest.setOnClickListener(this);

    tvPopular = llPopular.findViewById(R.id.lib_widget_view_pop_window_center_tv_popular);
    tvNewest = llNewest.findViewById(R.id.lib_widget_view_pop_window_center_tv_newest);
    tvRank = llHighest.findViewById(R.id.lib_widget_view_pop_window_center_tv_rank);
  }

  /**
   * The index is stored before the listener runs, so getSelectIndex already returns the new value
   * inside the callback.
   */
  private void itemClick(View view, int index) {
    selectIndex = index;
    setSelected(view);
    if (listener != null) {
      listener.itemClick(index);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.lib_widget_view_pop_window_center_popular) {
      itemClick(v, 0);
    } else if (v.getId() == R.id.lib_widget_view_pop_window_center_newest) {
      itemClick(v, 1);
    } else if (v.getId() == R.id.lib_widget_view_pop_window_center_highest) {
      itemClick(v, 2);
    }
  }

  private void clearAll() {
    llPopular.setSelected(false);
    llNewest.setSelected(false);
    llHighest.setSelected(false);
  }

  public int getSelectIndex() {
    return selectIndex;
  }

  private void setSelected(View view) {
    clearAll();
    view.setSelected(true);
  }

  /**
   * An index other than 0, 1 or 2 leaves every option cleared but is still stored and returned by
   * getSelectIndex.
   */
  public void setSelected(int index) {
    clearAll();
    selectIndex = index;
    if (index == 0) {
      llPopular.setSelected(true);
    } else if (index == 1) {
      llNewest.setSelected(true);
    } else if (index == 2) {
      llHighest.setSelected(true);
    }
  }

  @Override
  public void show(View parent) {
    // This overrides the base single-argument show with a fixed offset of -70 pixels on x and 0 on
    // y.
    show(parent, -70, 0);
  }

  /**
   * Reloads the three labels from string resources through the stored context.
   */
  public void refreshTextRes() {
    tvPopular.setText(context.getString(R.string.most_popular));
    tvNewest.setText(context.getString(R.string.newest));
    tvRank.setText(context.getString(R.string.high_to_lowest_rank));
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void itemClick(int index);
  }
}
