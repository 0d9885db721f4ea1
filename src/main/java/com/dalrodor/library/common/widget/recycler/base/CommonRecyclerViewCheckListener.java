package com.dalrodor.library.common.widget.recycler.base;

import android.view.View;

/**
 * ClassName:CommonRecyclerViewCheckListener
 * Description: 主要为 {@link IRecyclerItem#getType()} 不同的 {@code Item} 在 {@link #onChecked(View, IRecyclerItem, boolean, int)} 时传递数据
 */
public interface CommonRecyclerViewCheckListener<I extends IRecyclerItem> extends CommonRecyclerViewListener {

    /**
     * Checkbox 选中状态改变时的回调
     *
     * @param view 当前 item 视图
     * @param item item 数据
     * @param isChecked 是否选中
     * @param position 当前 item 所在集合的位置
     */
    void onChecked(View view, I item, boolean isChecked, int position);
}
