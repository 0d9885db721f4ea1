package com.dalrodor.library.common.widget.recycler.base;

import android.view.View;

/**
 * ClassName:CommonRecyclerViewHeaderListener
 * Description: 主要为 {@link IRecyclerHeaderItem#getType()} 不同的 {@code Item} 在 {@link #onClickHeader(View, IRecyclerHeaderItem, int)} 时传递数据
 */
public interface CommonRecyclerViewHeaderListener<I extends IRecyclerItem, H extends IRecyclerHeaderItem> extends CommonRecyclerViewListener<I> {

    /**
     * 点击 Header 的方法回调
     *
     * @param view 用于显示的视图
     * @param header 被点击的 header 项
     * @param groupPosition 被点击 header 所在的位置
     */
    void onClickHeader(View view, H header, int groupPosition);
}
