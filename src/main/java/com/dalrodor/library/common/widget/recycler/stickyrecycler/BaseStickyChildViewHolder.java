package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.view.View;

import androidx.annotation.CallSuper;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

/**
 * 分组悬停的 child 对应的ViewHolder实现的基类
 * 实现 StickyRecyclerAdapter, @link {@link BaseStickyRecyclerAdapter}的接口
 *
 * @param <C> group对应的child类型
 * @param <G> group对应的group类型
 */
public abstract class BaseStickyChildViewHolder<C extends IStickyChildItem, G extends IStickyGroupItem<C>> extends BaseStickyViewHolder {
    /**
     * The listener is stored in the field inherited from BaseStickyViewHolder, so every subclass
     * reaches it through that field.
     */
    public BaseStickyChildViewHolder(View convertView, StickyRecyclerItemListener listener) {
        super(convertView);
        this.listener = listener;
    }

    /**
     * 物品数据的状态有变化时的回调。状态如，是不是第一个，是不是分组下最后一个。
     * @param isFirst 数据的 isFirstItem 的状态
     * @param isLast 数据的 isLastItem 的状态
     */
    public void itemStatus(boolean isFirst, boolean isLast) {
        //子类实现
    }

    /**
     * Declared final and left empty, so subclasses cannot override it and do their binding in
     * build.
     */
    @CallSuper
    @Override
    public final void bind(IRecyclerItem data, int position) {
    }

    /**
     * 实现 ViewHolder 的数据绑定
     *
     * @param group         group 对应的数据实体
     * @param child         物品对应的数据实体
     * @param groupPosition 这个 child 中对应 group 中的序号（从0开始）
     * @param childPosition 物品对应的数据的序号（从0开始）
     */
    public abstract void build(G group, C child, int groupPosition, int childPosition);
}
