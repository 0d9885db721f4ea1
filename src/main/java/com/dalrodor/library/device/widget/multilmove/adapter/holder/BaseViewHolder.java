package com.dalrodor.library.device.widget.multilmove.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item of a multi-type list: remembers the item it shows and the manager that
 * created it. The item view carries the holder as tag -121 (see
 * {@code ListenerUtil.getViewHolderByItemView}).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Tag key under which the item view holds its holder. */
    public static final int TAG_VIEW_HOLDER = -121;

    private Object itemData;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setTag(TAG_VIEW_HOLDER, this);
    }

    /**
     * @return the item last bound to this holder
     */
    public Object getItemData() {
        return itemData;
    }

    void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    /**
     * @return the adapter position of the item, or {@link RecyclerView#NO_POSITION}
     */
    public int getItemPosition() {
        return getBindingAdapterPosition();
    }
}
