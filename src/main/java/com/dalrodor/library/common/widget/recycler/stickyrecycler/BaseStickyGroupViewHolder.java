package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.view.View;

import androidx.annotation.CallSuper;

import com.dalrodor.library.common.widget.recycler.base.IRecyclerItem;

/**
 * 分组悬停的 group对应的ViewHolder实现的基类
 * 实现 StickyRecyclerAdapter, @link {@link BaseStickyRecyclerAdapter}的接口
 *
 * @param <G> group对应的group类型
 */
public abstract class BaseStickyGroupViewHolder<G extends IStickyGroupItem> extends BaseStickyViewHolder {

    /**
     * The listener is stored in the inherited field for subclasses to use.
     */
    public BaseStickyGroupViewHolder(View convertView, StickyRecyclerItemListener listener) {
        super(convertView);
        this.listener = listener;
    }

    /**
     * Final and empty, so group subclasses bind data through build(group, groupPosition).
     */
    @CallSuper
    @Override
    public final void bind(IRecyclerItem data, int position) {
    }

    /**
     * 实现 ViewHolder 的数据绑定
     *
     * @param group         物品对应的数据实体
     * @param groupPosition 物品对应的数据的序号（从0开始）
     */
    public abstract void build(G group, int groupPosition);
}
