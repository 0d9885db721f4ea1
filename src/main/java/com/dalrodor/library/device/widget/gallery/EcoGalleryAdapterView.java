package com.dalrodor.library.device.widget.gallery;

import android.view.View;
import android.widget.Adapter;

/**
 * An adapter-backed gallery, as its listeners see it.
 *
 * @param <T> the adapter type
 */
public interface EcoGalleryAdapterView<T extends Adapter> {

    /**
     * Told when the centred item changes.
     */
    interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    /**
     * Told when an item is tapped.
     */
    interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }

    T getAdapter();
}
