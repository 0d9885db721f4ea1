package com.dalrodor.library.common.widget.recycler.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecyclerViewCallBack<I extends IRecyclerItem> {

    /**
     * notifyDataSetChanged copies this result into its own list and throws if it is null;
     * firstLoad keeps the returned reference and turns null into an empty list.
     */
    public abstract List<I> getData();

    /**
     * 创建 ViewHolder 的方法 , 此方法是可以自定义对应的 {@code BaseViewHolder}
     *
     * @param parent 父节点
     * @param viewType item 类型
     * @return {@code BaseViewHolder}
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 过滤列表的回调
     *
     * @param list 处理之后的 List<I> list
     */
    public void filterList(List<I> list) {

    }

    /** 数据改变 , 回调用户需要重载的方法 */
    public void onDataSetChanged() {

    }

    /**
     * 当数据从集合移除之后 , 做一些操作
     *
     * @param item 被移除的数据体
     */
    public void onItemRemoved(I item) {

    }

    /**
     * 当批量数据从集合移除之后 , 做一些操作
     *
     * @param items 被移除的批量数据体
     */
    public void onItemRemoved(List<I> items) {

    }
}
