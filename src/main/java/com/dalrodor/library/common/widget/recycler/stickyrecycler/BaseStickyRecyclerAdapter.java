/*
 * Adapter base that serves a flat list of IRecyclerItem rows. Each row's getType becomes its view
 * type, subclasses build holders per type in onCreateItemViewHolder, and onBindViewHolder hands
 * the row at each position to holders that implement IRecyclerViewHolder. Reads at invalid
 * positions return null or the default type instead of throwing.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;
import com.dalrodor.library.common.widget.recycler.base.IRecyclerViewHolder;

import java.util.List;

/**
 * Adapter转接类
 * 按 item 的类型创建 ViewHolder，并把数据交给实现 IRecyclerViewHolder 的 ViewHolder 绑定。
 */
abstract class BaseStickyRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; edits to it reach the RecyclerView only when the caller also calls a
     * notify method.
     */
    private List<IRecyclerItem> mList;
    protected Context mContext;

    public BaseStickyRecyclerAdapter(Context context, List<IRecyclerItem> list) {
        this.mContext = context;
        setItemList(list);
    }

    public void setItemList(List<IRecyclerItem> list) {
        // Sends no change notification, so callers replacing the list must call
        // notifyDataSetChanged or a finer notify method afterwards.
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public IRecyclerItem getItem(int position) {
        // A null list or an index outside 0 to size-1, for example -1 or size, returns null.
        if (mList != null && position >= 0 && position < getItemCount()) {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an out-of-range position or a null element falls through to the default
        // view type, which RecyclerView.Adapter reports as 0.
        if (mList != null && position >= 0 && position < mList.size()) {
            IRecyclerItem item = mList.get(position);
            if (item != null) {
                return item.getType();
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Final, so every holder is created through onCreateItemViewHolder.
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * Item 的 ViewHolder 的创建，由子类实现
     *
     * @param parent   同 onCreateViewHolder
     * @param viewType 同 onCreateViewHolder
     * @return Item 的 ViewHolder
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        IRecyclerItem item = getItem(position);

        // Holders that do not implement IRecyclerViewHolder, and positions with no item, are left
        // unbound.
        if (holder instanceof IRecyclerViewHolder && item != null) {
            ((IRecyclerViewHolder) holder).bind(item, position);
        }
    }
}
