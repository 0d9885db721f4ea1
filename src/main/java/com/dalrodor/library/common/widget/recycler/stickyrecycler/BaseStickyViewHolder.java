/*
 * Common RecyclerView holder for the sticky rows. It caches the item view's Context and keeps a
 * listener field that the subclasses fill.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerViewHolder;

/**
 * 分组悬停的各类 ViewHolder 实现的基类
 * 实现 StickyRecyclerAdapter, @link {@link BaseStickyRecyclerAdapter}的接口
 */
public abstract class BaseStickyViewHolder extends RecyclerView.ViewHolder implements IRecyclerViewHolder {

    /**
     * Stays null here; the group, child and header holder constructors assign it.
     */
    protected StickyRecyclerItemListener listener;

    protected Context context;

    public BaseStickyViewHolder(View v) {
        super(v);
        context = v.getContext();
    }
}
