/*
 * Fixes the holder type to BaseViewHolder, so a subclass only supplies a layout and binds items,
 * and every inflated item view gets a plain holder.
 */
package com.dalrodor.library.device.widget.multilmove.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A {@link ViewHolderManager} whose holders are plain {@link BaseViewHolder}s.
 *
 * @param <T> the item type
 */
public abstract class BaseViewHolderManager<T> extends ViewHolderManager<T, BaseViewHolder> {

    @Override
    protected BaseViewHolder createViewHolder(@NonNull View itemView) {
        return new BaseViewHolder(itemView);
    }
}
