package com.dalrodor.library.device.widget.multilmove.item;

/**
 * <p>描述:拖动接口</p>
 */
public interface ItemDrag {

    // 是否可以被拖动
    boolean isCanDrag();
    // 是否可以更换所在的RecyclerView
    boolean isCanChangeRecycler();
    // 是否可以移动
    boolean isCanMove();
}
