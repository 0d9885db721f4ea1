package com.dalrodor.library.device.widget.multilmove.item;

import androidx.annotation.NonNull;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.ViewHolderManager;

/**
 * <p>描述:item数据接口</p>
 * <ul>
 * <strong>主要方法</strong>
 * <li>{@link #getViewHolderManager()}获取ViewHolder管理器</li>
 * </ul>
 */
public interface ItemManager {

    /**
     * 获取ViewHolderManager
     */
    ViewHolderManager getViewHolderManager();

    /**
     * 获取Item的类型
     */
    @NonNull
    String getItemTypeName();
}
