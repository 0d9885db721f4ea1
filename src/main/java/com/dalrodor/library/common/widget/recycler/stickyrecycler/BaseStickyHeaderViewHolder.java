package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.view.View;

import androidx.annotation.CallSuper;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

/**
 * 分组悬停的 header对应的ViewHolder实现的基类
 * 实现 StickyRecyclerAdapter, @link {@link BaseStickyRecyclerAdapter}的接口
 *
 * @param <H> Header对应的Header类型
 */
public abstract class BaseStickyHeaderViewHolder<H extends IStickyHeaderItem> extends BaseStickyViewHolder {

    /**
     * The listener is stored in the inherited field, the same as in the other sticky holders.
     */
    public BaseStickyHeaderViewHolder(View convertView, StickyRecyclerItemListener listener) {
        super(convertView);
        this.listener = listener;
    }

    @CallSuper
    @Override
    public void bind(IRecyclerItem data, int position) {
    }

    /**
     * 实现 ViewHolder 的数据绑定
     *
     * @param header   物品对应的数据实体
     * @param position 物品对应的数据的序号（从0开始）
     */
    public abstract void build(H header, int position);
}
