/*
 * Turns one item type into holders for a list adapter. onCreateViewHolder inflates the layout,
 * wraps it with createViewHolder and then runs the creation hook. bindViewHolder stores the item
 * on the holder and passes typed arguments to onBindViewHolder.
 */
package com.dalrodor.library.device.widget.multilmove.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Creates and binds the holders of one item type of a multi-type list.
 *
 * @param <T> the item type
 * @param <V> the holder type
 */
public abstract class ViewHolderManager<T, V extends BaseViewHolder> {

    /**
     * @return the layout of the item view
     */
    protected abstract int getItemLayoutId();

    /**
     * Binds the item to the holder.
     */
    public abstract void onBindViewHolder(@NonNull V holder, @NonNull T itemData, List<Object> payloads);

    /**
     * Creates the holder of a new item view.
     */
    protected abstract V createViewHolder(@NonNull View itemView);

    /**
     * Inflates the item layout into the list.
     */
    protected View getItemView(ViewGroup parent) {
        // Passing false for attachToRoot lets the parent supply layout params while the list does
        // the attaching.
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
    }

    /**
     * Called once for each new holder, before it is first bound.
     */
    protected void onCreateViewHolder(@NonNull V viewHolder) {
    }

    /**
     * Creates a holder with its item view, as the adapter does for this type.
     */
    @NonNull
    public V onCreateViewHolder(@NonNull ViewGroup parent) {
        V holder = createViewHolder(getItemView(parent));
        // The hook runs once per holder, after the view is wrapped, so one-time listeners can be
        // set on the holder there.
        onCreateViewHolder(holder);
        return holder;
    }

    /**
     * Remembers the item in the holder, then binds it.
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(@NonNull BaseViewHolder holder, @NonNull Object itemData, List<Object> payloads) {
        // The item is stored first so that code holding only the holder, such as the drag helper,
        // can read it back later.
        holder.setItemData(itemData);
        // These casts are unchecked. The caller must pass a holder this manager created and an
        // item of type T, or a ClassCastException surfaces inside the subclass's binding.
        onBindViewHolder((V) holder, (T) itemData, payloads);
    }

    protected <E extends View> E getView(@NonNull View itemView, int id) {
        // The result type is inferred at the call site; the result is null when the item view has
        // no view with that id.
        return itemView.findViewById(id);
    }

    protected <E extends View> E getView(@NonNull BaseViewHolder holder, int id) {
        return getView(holder.itemView, id);
    }
}
