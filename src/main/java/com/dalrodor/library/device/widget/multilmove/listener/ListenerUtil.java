/*
 * Recovers the BaseViewHolder stored as a tag on an item view, so that click listeners can act on
 * that holder.
 */
package com.dalrodor.library.device.widget.multilmove.listener;

import android.view.View;

import com.dalrodor.library.device.widget.multilmove.adapter.holder.BaseViewHolder;
import com.dalrodor.library.util.LogUtils;

/**
 * <p>描述:监听器工具类</p>
 *
 */

public class ListenerUtil {


    /**
     * 通过点击的view获取BaseViewHolder，该方法依赖于item view上设置的tag
     * @param view 点击的view
     * @return 返回获取到的ViewHolder
     */
    public static BaseViewHolder getViewHolderByItemView(View view) {
        Object tag = view.getTag(BaseViewHolder.TAG_VIEW_HOLDER);
        // When the view has no tag under that key, or the tag has another type, this logs and
        // returns null, so callers must check.
        if (tag == null || !(tag instanceof BaseViewHolder)) {
            LogUtils.Jacob("BaseViewHolder","没有通过item view的tag没获取到ViewHolder");
            return null;
        }
        return (BaseViewHolder) tag;
    }
}
