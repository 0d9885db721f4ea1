/*
 * Adds a normal or edit status flag to BaseRecyclerView; nothing here acts on it, so holders or
 * callers must read isEditStatus themselves.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ClassName:CommonRecyclerView
 * Description: 封装了 {@code RecyclerView.Adapter} 中部分的通用类
 */
public class CommonRecyclerView<I extends IRecyclerItem> extends BaseRecyclerView<I> {

  public static final int STATUS_NORMAL = 0;
  public static final int STATUS_EDIT = 1;

  /**
   * Starts at 0, which is STATUS_NORMAL; only the two setters change it.
   */
  private int viewStatus;

  public CommonRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public CommonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonRecyclerView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * True only after setViewEditStatus and before the next setViewNormalStatus.
   */
  public boolean isEditStatus() {
    return viewStatus == STATUS_EDIT;
  }

  public void setViewEditStatus() {
    viewStatus = STATUS_EDIT;
  }

  public void setViewNormalStatus() {
    viewStatus = STATUS_NORMAL;
  }
}
