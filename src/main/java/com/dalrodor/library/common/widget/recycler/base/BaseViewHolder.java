/*
 * Base holder for every row: it keeps the item view's Context and leaves the click listener and
 * view type to subclass constructors, while binding comes from IRecyclerViewHolder.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ClassName:BaseViewHolder
 * Description: Item Holder 的基础类 , 必须继承于 {@code RecyclerView.ViewHolder}
 */
public abstract class BaseViewHolder<I extends IRecyclerItem> extends RecyclerView.ViewHolder
    implements IRecyclerViewHolder<I> {

  protected Context context;
  /** 用于事件监听 */
  protected CommonRecyclerViewListener itemClickListener;
  /** 节点类型标示 */
  protected int viewType;

  public BaseViewHolder(@NonNull View itemView) {
    super(itemView);
    // Taken once here so subclasses can reach resources without asking itemView again.
    context = itemView.getContext();
  }
}
