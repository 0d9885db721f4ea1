/*
 * Holder for the loading header row: it takes the spinner image out of its layout when built and
 * starts its rotation on each bind.
 */
package com.dalrodor.library.common.widget.recycler.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalrodor.library.common.widget.image.LoadImageView;

/**
 * ClassName:BaseLoadHeaderViewHolder
 * Description: 默认加载头部的 {@code Item Holder} , 绑定时开始旋转动画
 */
public class BaseLoadHeaderViewHolder<H extends IRecyclerHeaderItem> extends BaseHeaderViewHolder<H> {

    private LoadImageView imageView;

    public BaseLoadHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both casts need the layout that BaseRecyclerView.createLoadHeaderViewHolder builds: a
        // LinearLayout with the LoadImageView as child 0.
        imageView = (LoadImageView) ((LinearLayout) itemView).getChildAt(0);
    }

    @Override
    public void bind(H data, int position) {
        imageView.onStartRotateAnimation();
    }
}
